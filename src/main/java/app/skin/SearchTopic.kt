/*
 * Pairs a topic with a display name and keyword; fullKeyword joins them with an underscore, so "a"
 * and "b" give "a_b".
 */
package app.skin

open class SearchTopic(
    val topic: String,
    val displayName: String,
    val keyword: String = ""
) {
    val fullKeyword: String
        get() = "${topic}_$keyword"
}
