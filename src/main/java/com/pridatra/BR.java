package com.pridatra;

/**
 * BR is generated based on the layout sources available in your module. It can be used
 * in data binding libraries like Data Binding Library to auto generate the binding classes
 * for the layouts.
 */
public class BR {
  /**
   * Zero is the reserved identifier that stands for every bindable property.
   */
  public static final int _all = 0;
}
