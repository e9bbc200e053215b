/*
 * Tests the walking horses part of a landscape built by createLandscape: when horses appear, how
 * they walk and leave, how seasons gate them, how skins, roles and areas are chosen, and how
 * static mode preloads without walking. Time moves only through loop.advance and frame dispatches.
 * Every random float comes from chance, so each test sets chance before the step it steers.
 */
package walking.horses

import core.QueueLoop
import core.Threads
import java.time.LocalDate
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import random.Randomizer
import rs.lib.mp.pixi.DisplayUtil
import rs.lib.mp.pixi.MpPixiRenderer
import rs.lib.mp.pixi.Stage
import context.LandscapeContextDelta
import yo.lib.mp.gl.landscape.core.Landscape
import yo.lib.mp.gl.landscape.core.createLandscape

class WalkingHorsesPartTest {
    private val loop = QueueLoop()
    private var chance = 0.9f
    private lateinit var stage: Stage

    @Before
    fun setUp() {
        Threads.loop = loop
        Randomizer.random = object : Random() {
            // Zero bits make the integer draws of kotlin.random.Random return the low end of their
            // range, while every float draw returns chance.
            override fun nextBits(bitCount: Int) = 0
            override fun nextFloat() = chance
        }
        stage = Stage(MpPixiRenderer())
        stage.renderer.setRoot(stage)
    }

    @After
    fun tearDown() {
        // These flags are global, so each test that sets them is undone here.
        app.Config.isStatic = false
        app.Config.forcePreload = false
    }

    /**
     * The default day is a weekday; the skins test passes a Saturday to get weekend skins.
     */
    private fun landscape(date: String = "2026-06-10"): Landscape {
        val landscape = createLandscape(stage.renderer)
        landscape.getContext().config.day.date = LocalDate.parse(date)
        stage.addChild(landscape.container)
        return landscape
    }

    /**
     * The horses part is the first child of the landscape.
     */
    private val Landscape.horses get() = children[0] as WalkingHorsesPart

    private fun Landscape.names() = horses.children.map { it.name }

    /**
     * Runs the preload, if there is one, to completion before attaching and starting play.
     */
    private fun Landscape.start() = apply {
        createPreloadTask()?.start()
        loop.runUntilIdle()
        attach()
        setPlay(true)
    }

    @Test
    fun horseWalksAcrossTheAppLandscapeAndLeaves() {
        chance = 0.1f
        landscape().start()
        chance = 0.9f
        loop.advance(2000)
        // With chance 0.1 at start, horse1 appears after 2 s with the Millie skin at 760, 540.
        assertTrue(DisplayUtil.toDebugString(stage), DisplayUtil.toDebugString(stage).contains("horse1 Millie, x=760.0, y=540.0"))
        repeat(179) { stage.frameEvent.dispatch() }
        // 716 px over 179 frames is 4 px per frame; the next frame removes the horse.
        assertTrue(DisplayUtil.toDebugString(stage).contains("horse1 Millie, x=44.0"))
        stage.frameEvent.dispatch()
        assertFalse(DisplayUtil.toDebugString(stage).contains("horse"))
    }

    @Test
    fun noHorsesInWinterAndSeasonChangeRemovesThem() {
        val landscape = landscape()
        landscape.getContext().setSeasonId("winter")
        landscape.start()
        loop.advance(100_000)
        // In winter no horse appears even after 100 s; switching to summer through the context
        // brings horse1 within 1 s.
        assertEquals(listOf<String>(), landscape.names())
        landscape.getContext().setSeasonId("summer")
        loop.advance(1000)
        assertEquals(listOf("horse1"), landscape.names())
        landscape.getContext().getSeasonModel().setSeasonId("winter")
        landscape.contextChange(LandscapeContextDelta())
        // Changing the season model and sending an empty delta keeps the horse; a delta with all
        // set removes them over time and releases source 1, whose users drop to 0.
        assertEquals(1, landscape.horses.children.size)
        landscape.contextChange(LandscapeContextDelta(all = true))
        loop.advance(100_000)
        assertEquals(0, landscape.container.children.size)
        assertEquals(0, landscape.horses.getSource(1)!!.users)
    }

    @Test
    fun skinsByCountChanceAndWeekendAndAreaAndRole() {
        app.Config.forcePreload = true
        chance = 0.01f
        val weekday = landscape().start()
        chance = 0.9f
        assertTrue(weekday.specialEvent("q"))
        assertTrue(weekday.specialEvent("q"))
        chance = 0.01f
        assertFalse(weekday.specialEvent("x"))
        weekday.specialEvent("q")
        val skins = weekday.container.children.map { it.name }
        // q is accepted and x refused; after the q events four horses stand with these skins, and
        // only the first has role 1.
        assertEquals(listOf("horse1 Marfa", "horse2 Millie", "horse3 Franky", "horse4 Oilly"), skins)
        assertEquals(listOf(1, 0, 0, 0), weekday.horses.children.map { (it as WalkingHorsePart).getActor().getRoleIndex() })
        chance = 0.9f
        val weekend = landscape("2026-06-13").start()
        weekend.specialEvent("q")
        // On the weekend day at chance 0.9 the skins differ, and the two horses take areas 1 then
        // 0.
        assertEquals(listOf("horse1 Billy", "horse2 Washy"), weekend.container.children.map { it.name })
        val areas = weekend.horses.children.map { (it as WalkingHorsePart).getArea() }
        assertEquals(listOf(weekend.horses.areas[1], weekend.horses.areas[0]), areas)
    }

    @Test
    fun firstHorseAfterOneSecondNextAfterRandomDelayPausedWhileNotPlaying() {
        chance = 0.2f
        val landscape = landscape().start()
        // With no source loaded yet, the q event is reported handled but ignored.
        assertTrue("no source yet: ignored", landscape.specialEvent("q"))
        loop.advance(1999)
        assertEquals(0, landscape.names().size)
        loop.advance(1)
        // The first horse comes at exactly 2000 ms.
        assertEquals(1, landscape.names().size)
        landscape.setPlay(false)
        loop.advance(60_000)
        landscape.setPlay(true)
        // The 60 s pause does not count: at chance 0.2 the next horse comes 20 s of play time
        // later, and no third follows within 100 s.
        loop.advance(19_999)
        assertEquals(1, landscape.names().size)
        loop.advance(1)
        assertEquals(2, landscape.names().size)
        loop.advance(100_000)
        assertEquals(2, landscape.names().size)
    }

    @Test
    fun staticModePreloadsBothRolesWalksNoneAndDisposesAtlases() {
        app.Config.isStatic = true
        val landscape = landscape()
        val preload = landscape.createPreloadTask()!!
        preload.start()
        loop.runUntilIdle()
        assertTrue(preload.isSuccess)
        landscape.attach()
        landscape.setPlay(true)
        loop.advance(100_000)
        assertEquals(0, landscape.names().size)
        // One texture from each of the two role sources; both are disposed with the landscape.
        val textures = (0..1).map { landscape.horses.getSource(it)!!.getSymbols()[0].getFrames()[0].texture }
        landscape.dispose()
        assertEquals(listOf(true, true), textures.map { it.isDisposed })
    }
}
