package com.norvalia.GetSet;

/** A menu entry of the home menu tables. */
public class MenuDetail {
}
