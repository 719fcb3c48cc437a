// IDE stand-in: text range.
package com.intellij.openapi.util

/**
 * There is no range check here, unlike the platform class.
 */
class TextRange(val startOffset: Int, val endOffset: Int) {
  fun intersects(range: TextRange) = startOffset <= range.endOffset && range.startOffset <= endOffset
}
