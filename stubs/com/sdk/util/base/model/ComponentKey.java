// Stand-in for the SDK util library's ComponentKey: used only as a map key (identity equality), no members called.
package com.sdk.util.base.model;

public class ComponentKey {
}
