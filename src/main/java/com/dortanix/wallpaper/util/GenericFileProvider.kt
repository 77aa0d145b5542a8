/*
 * An empty FileProvider subclass that inherits all of its behaviour unchanged.
 */
package com.dortanix.wallpaper.util

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
