// Stand-in: the IDE's injected document.
package com.intellij.injected.editor

interface DocumentWindow
