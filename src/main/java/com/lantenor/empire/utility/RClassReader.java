/*
 * Static fields typed as the nested resource classes of the imported R class; nothing here assigns
 * them.
 */
package com.lantenor.empire.utility;

import com.alteto.quick.R;

public class RClassReader {
	public static R.drawable drawable;
	public static R.color color;
	public static R.anim anim;
	public static R.layout layout;
	public static R.id id;
	public static R.style style;
	public static R.raw raw;
    public static R.string string;
    public static R.array array;

}
