// Stand-in for the maker's tools library class cn.draritro.tools.msa.MsaHandler:
// holds the device OAID once a lookup has delivered it.
package cn.draritro.tools.msa;

public class MsaHandler {
    /** The OAID from the last successful lookup; empty until one arrives. */
    public static volatile String oadi = "";
}
