// Stand-in: the IDE's SQL builder.
package com.intellij.database.util

class DdlBuilder {
  var statement = ""
  fun plain(text: String) = apply { statement += text }
}
