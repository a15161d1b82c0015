/*
 * Renders HTML lists as plain text lines. The regex renames the list tags, and Html parsing then
 * calls handleTag for each renamed tag. A stack of open lists supplies the indent depth and the
 * bullet-or-number choice, and startLine keeps each item on a fresh line. The stack lives in the
 * instance, so one handler serves one parse at a time.
 */
package com.melvinia.beacon.internal.presentation.extensions

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Draws HTML lists as text: each item on its own line, indented by its depth, with a bullet in an
 * unordered list and its number in an ordered one. The lists' tags must first be renamed with
 * replaceHtmlListTagsWithCustomListTags, so the HTML parser hands them to this handler.
 */
class HtmlListTagHandler : Html.TagHandler {

    /** One entry per open list: null for an unordered one, else the last number used. */
    private val lists = ArrayDeque<Int?>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag) {
            // Closing tags pop with removeLastOrNull, so an unmatched closing tag leaves the stack
            // empty instead of throwing.
            UL -> if (opening) lists.addLast(null) else lists.removeLastOrNull()
            OL -> if (opening) lists.addLast(0) else lists.removeLastOrNull()
            LI -> if (opening) {
                startLine(output)
                // An unordered list stays null. An ordered list's counter goes up by one, so its
                // first item turns 0 into 1.
                val number = lists.lastOrNull()?.plus(1)
                if (number != null) lists[lists.lastIndex] = number
                // The indent is four spaces per level beyond the first, so a list nested one deep
                // gets four. An item outside any list gets no indent and a bullet.
                output.append("    ".repeat((lists.size - 1).coerceAtLeast(0)))
                output.append(if (number == null) "• " else "$number. ")
            } else {
                // Closing an item only ends its line, so whatever follows starts fresh.
                startLine(output)
            }
        }
    }

    private fun startLine(output: Editable) {
        // No newline is added to empty output or to output already ending in one, which avoids
        // blank lines.
        if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
    }

    companion object {
        /**
         * The regex produces these names, and handleTag matches them exactly.
         */
        private const val UL = "hs_ul"
        private const val OL = "hs_ol"
        private const val LI = "hs_li"

        /** `<ul>`, `<ol>` and `<li>` (and their closing tags) renamed to the tags this handler knows. */
        fun replaceHtmlListTagsWithCustomListTags(html: String): String =
            html.replace(Regex("<(/?)(ul|ol|li)(\\s[^>]*)?>", RegexOption.IGNORE_CASE)) {
                "<${it.groupValues[1]}hs_${it.groupValues[2].lowercase()}${it.groupValues[3]}>"
            }
    }
}
