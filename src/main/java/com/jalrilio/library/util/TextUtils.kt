/*
 * Builds a styled text from several pieces, giving the whole joined text one bold, italic or
 * colour span. Each public method passes its span to apply, which marks the span at the start,
 * appends the pieces, then stretches the span across the full length.
 */
package com.jalrilio.library.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

class TextUtils {
    private fun apply(content: Array<out CharSequence>, vararg tags: Any): CharSequence =
        SpannableStringBuilder().apply {
            openTags(this, tags)
            for (item in content)
                append(item)
            closeTags(this, tags)
        }

    private fun openTags(text: Spannable, tags: Array<out Any>) {
        for (tag in tags)
            text.setSpan(tag, 0, 0, Spanned.SPAN_MARK_MARK)
    }

    private fun closeTags(text: Spannable, tags: Array<out Any>) {
        val len = text.length
        for (tag in tags) {
            // Empty content leaves nothing to style, so the marker set by openTags is taken off
            // instead.
            if (len > 0) {
                text.setSpan(tag, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                text.removeSpan(tag)
            }
        }
    }

    fun bold(vararg content: CharSequence) = apply(content, StyleSpan(Typeface.BOLD))

    fun italic(vararg content: CharSequence) = apply(content, StyleSpan(Typeface.ITALIC))

    fun color(color: Int, vararg content: CharSequence) = apply(content, ForegroundColorSpan(color))

}
