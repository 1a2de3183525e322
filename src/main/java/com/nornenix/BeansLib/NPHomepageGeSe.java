package com.nornenix.BeansLib;

import com.norvalia.GetSet.AdapterHomepageGeSe;

/** One tile of a pay-module grid: the app's grid tile (label and icon) under the module's name. */
public class NPHomepageGeSe extends AdapterHomepageGeSe {
}
