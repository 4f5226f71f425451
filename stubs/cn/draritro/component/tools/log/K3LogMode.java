// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: the log channels K3Logger writes under.
package cn.draritro.component.tools.log;

/**
 * Each channel logs under its own tag, "K3Logger-" followed by the constant's name.
 */
public enum K3LogMode {
    INIT,
    LOGIN_REGISTER,
    PAY
}
