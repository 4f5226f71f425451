// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: JSONObject helpers, seen from Java as K3JSONObjectCategoryKt.
package cn.draritro.component.tools.category

import org.json.JSONObject

/**
 * True when the object holds [key] with a value other than JSON null.
 */
fun JSONObject.hasJsonKey(key: String): Boolean = has(key) && !isNull(key)
