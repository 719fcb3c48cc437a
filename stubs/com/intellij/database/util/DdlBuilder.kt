// Stand-in for the IDE's SQL text builder.
package com.intellij.database.util

class DdlBuilder {
  var statement = ""
    private set

  fun plain(text: String) = apply { statement += text }
}
