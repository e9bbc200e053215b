/*
 * Wraps an MpPixiRenderer in the platform's Renderer implementation for sprite drawing.
 */
package rs.lib.mp.pixi

import platform.PlatformRenderer
import render.Renderer

object RendererFactory {
    fun createRenderer(renderer: MpPixiRenderer): Renderer = PlatformRenderer(renderer)
}
