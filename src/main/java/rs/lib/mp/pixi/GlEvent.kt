/*
 * Marker event types for GL and GL-state notices; they add nothing to Event.
 */
package rs.lib.mp.pixi

import rs.lib.mp.event.Event

class GlEvent : Event()

class GlStateEvent : Event()
