/*
 * Declares the callbacks a tab listener implements, each receiving the affected MaterialTab.
 */
package com.example.material_lib;

public abstract interface MaterialTabListener
{
  public abstract void onTabReselected(MaterialTab tab);

  public abstract void onTabSelected(MaterialTab tab);

  public abstract void onTabUnselected(MaterialTab tab);
}
