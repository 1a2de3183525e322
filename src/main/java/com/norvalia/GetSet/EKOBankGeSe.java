package com.norvalia.GetSet;

/** A bank of the EKO bank list. */
public class EKOBankGeSe {
}
