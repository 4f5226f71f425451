// Stand-in for the maker's data-report library enum cn.draritro.apm.datasdk.DataInsideEvent:
// the report event names (lower-cased by the callers to give the event name, e.g. "sdk_privacy").
package cn.draritro.apm.datasdk;

public enum DataInsideEvent {
    SDK_INIT,
    SDK_PRIVACY,
    SDK_USER_LOGIN,
    SDK_ROLE_LOGIN,
    SDK_ROLE_ADD,
    SDK_ROLE_LEVEL
}
