// IDE stand-in: injected document.
package com.intellij.injected.editor

interface DocumentWindow
