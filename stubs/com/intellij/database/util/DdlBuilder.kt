// IDE stand-in: SQL builder.
package com.intellij.database.util

class DdlBuilder {
  var statement = ""
  fun plain(text: String) = apply { statement += text }
}
