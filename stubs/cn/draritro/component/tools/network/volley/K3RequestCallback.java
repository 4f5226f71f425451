// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: the answer of a K3NetworkHelper request.
package cn.draritro.component.tools.network.volley;

public interface K3RequestCallback {

    /** Called on the main thread with the parsed reply (or the failure). */
    void onResponse(K3ResultInfo resultInfo);
}
