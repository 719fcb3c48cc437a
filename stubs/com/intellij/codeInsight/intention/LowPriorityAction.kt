// Stand-in: the IDE's intention marker.
package com.intellij.codeInsight.intention

interface LowPriorityAction
