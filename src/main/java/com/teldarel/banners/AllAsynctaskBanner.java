/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.teldarel.banners;

public class AllAsynctaskBanner {
}
