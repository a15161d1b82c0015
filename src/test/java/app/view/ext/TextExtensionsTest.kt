package app.view.ext

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextExtensionsTest {
    @Test
    fun htmlListsGetBulletsNumbersAndIndentedNesting() {
        val view = TextView(RuntimeEnvironment.getApplication())
        view.text = "<ul><li>Lists</li><li>Days<ol><li>Today</li><li>Tomorrow</li></ol></li></ul>"
        view.setHtmlText()
        assertEquals("• Lists\n• Days\n    1. Today\n    2. Tomorrow", view.text.toString().trim())
    }
}
