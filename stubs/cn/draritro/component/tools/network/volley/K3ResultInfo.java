// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: a server reply, from the envelope {"code":int,"msg":string,"data":...}.
package cn.draritro.component.tools.network.volley;

/**
 * code 0 is success. data holds the envelope's data as text (JSON text for an object or array),
 * or the local file path for a download.
 */
public class K3ResultInfo {

    public int code;
    public String msg;
    public String data;

    @Override
    public String toString() {
        return "K3ResultInfo{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
