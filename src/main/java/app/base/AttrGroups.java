/*
 * Holds fixed int arrays as public static constants, one per widget-kind name, for code that looks
 * up attributes in groups; the values are used exactly as written and emptyAttrs holds no entries.
 */
package app.base;

public final class AttrGroups
{
    public static final int[] toolbarAttrs = {2130968807, 2130968957, 2130968994, 2130969918};
    public static final int[] emptyAttrs = {};
    public static final int[] buttonAttrs = {2130968660, 2130969011, 2130969887};
    public static final int[] dividerAttrs = {2130969403};
    public static final int[] spinnerAttrs = {2130969655, 2130969888};
    public static final int[] chipAttrs = {2130968662};
    public static final int[] cardAttrs = {2130968809, 2130969352, 2130969875};
    public static final int[] sliderAttrs = {2130969013, 2130969121, 2130969460, 2130969472};
}
