/*
 * Populates a landscape with walking animals of two roles, which are loaded on demand from a horse
 * atlas and a cow atlas. requestSource starts an atlas task when needed, turns the finished atlas
 * into a MovieClipVectorSource through HorseSourceFactory and caches it in horseSources. doAttach
 * copies the cached sources into vectorSources, which gate all spawning, and schedules a delayed
 * load of a random role when role 0 is missing. The ignitionTimer spawns horses one at a time
 * while the part plays, a source exists, the season is not winter and fewer than the maximum are
 * shown. updateIgnitionTimer must be called after any of those conditions changes.
 */
package walking.horses

import app.Config
import app.ErrorReporter
import app.Log
import context.LandscapeContextDelta
import device.DeviceInfo
import random.Randomizer
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.gl.display.MovieClipVectorSource
import rs.lib.mp.pixi.PixelDensity
import rs.lib.mp.pixi.RegionAtlas
import rs.lib.mp.pixi.TextureAtlasLoadTask
import rs.lib.mp.task.ManualTask
import rs.lib.mp.task.Task
import sources.HorseSourceFactory
import timer.DelayTimer
import util.RandomUtil
import yo.lib.mp.gl.landscape.core.LandscapePart

open class WalkingHorsesPart(id: String, name: String? = null) : LandscapePart(id, name) {
    /**
     * Walking regions to place horses in; createHorse indexes it directly, so it must be set and
     * non-empty before the first horse is created.
     */
    lateinit var areas: ArrayList<HorseArea>
    /**
     * Number of role-1 horses created over the part's lifetime; it is never decremented, so after
     * the first Marfa, canAddMarfa stays false.
     */
    private var marfaCount = 0
    /**
     * Number of role-0 horses created so far; the value 2 selects the alternate skins in
     * createHorse.
     */
    private var millieCount = 0
    /**
     * Counts onReady calls from the preload requests, null sources included; the preload task
     * finishes at exactly two.
     */
    private var rolesLoaded = 0
    private lateinit var rolesLoadedTask: ManualTask
    /**
     * One atlas load task per role, created in doInit and started only when a source for that role
     * is first requested.
     */
    private lateinit var horseAtlasTasks: Array<TextureAtlasLoadTask?>
    /**
     * Cache of built sources per role; once a slot is filled, requestSource answers from it
     * without touching the atlas task.
     */
    private lateinit var horseSources: Array<MovieClipVectorSource?>
    @JvmField
    var scale = 1f
    /**
     * Sources usable during the current attachment, indexed by role; spawning checks these and not
     * horseSources.
     */
    private var vectorSources = arrayOfNulls<MovieClipVectorSource>(2)
    /**
     * Role waiting for a delayed load, or -1 when none is pending; vectorSourceCallback clears it
     * once the source arrives.
     */
    private var myRoleToPreload = -1
    private val preloadTimer = DelayTimer(1000, 1)
    private val ignitionTimer = DelayTimer(1000, 1)
    private val roleLoadedCallback = object : MovieClipVectorSource.Callback {
        override fun onReady(source: MovieClipVectorSource?) {
            rolesLoaded += 1
            if (rolesLoaded == 2) {
                rolesLoadedTask.done()
            }
        }
    }

    init {
        // Each horse copies this distance in addHorsePart.
        setDistance(1000f)
    }

    private fun playNewHorse() {
        createHorse().launch()
    }

    private fun updateIgnitionTimer() {
        // Two horses are allowed only when the role-0 source exists and the areas are not a single
        // area with x1 different from x2; otherwise the limit is one.
        val maxHorseCount = if (vectorSources[0] != null && (areas.size != 1 || areas[0].x1 == areas[0].x2)) 2 else 1
        val shouldRun = isPlay() && hasSources() && isNotWinter() && children.size < maxHorseCount

        val isRunning = ignitionTimer.isRunning()
        // Nothing to do when the timer already matches the wanted state, so a running countdown is
        // never restarted.
        if (shouldRun == isRunning) return

        if (!shouldRun) {
            ignitionTimer.stop()
            return
        }
        // The first horse comes after 1000 ms; later ones wait a random 10 to 60 s, for example
        // 23.4 becomes 23400 ms.
        var delay = 1000L
        if (children.size > 0) {
            delay = (RandomUtil.randomFloat(10f, 60f) * 1000).toLong()
        }
        if (!Config.isStatic) {
            ignitionTimer.setDelay(delay)
            ignitionTimer.reset()
            ignitionTimer.start()
        }
    }

    private fun createHorse(): WalkingHorsePart {
        val hasHorse = children.size != 0
        // Only the first child's area is remembered, so the new horse avoids that area when there
        // is an alternative.
        var myLastArea: HorseArea? = if (hasHorse) (children[0] as WalkingHorsePart).getArea() else null
        var areaIndex = RandomUtil.randomInt(0, areas.size - 1)
        var area = areas[areaIndex]
        if (myLastArea != null) {
            if (area == myLastArea && areas.size > 1) {
                // Falls back to index 1 or 0 instead of re-rolling, so with three areas a repeat
                // of area 2 moves to area 0.
                areaIndex = if (areaIndex == 0) 1 else 0
                area = areas[areaIndex]
            }
        }
        // Role 0 comes from the horse atlas, role 1 from the cow atlas
        val hasMillieSource = vectorSources[0] != null
        val hasMarfaSource = vectorSources[1] != null
        val canAddMarfa = marfaCount != 1 && hasMarfaSource
        val roleIndex: Int
        // Role 0 is chosen when its source exists and either the coin flip fails or no Marfa can
        // be added; otherwise role 1 is used.
        if (hasMillieSource && (!(Randomizer.nextFloat() < 0.5f) || !canAddMarfa)) {
            millieCount++
            roleIndex = 0
        } else {
            marfaCount++
            roleIndex = 1
        }

        val horsePart = addHorsePart(roleIndex, area)
        add(horsePart)
        var color = 0xffffff
        if (roleIndex == 0) {
            // Skins are applied in order and later matches override earlier ones: the second
            // role-0 horse gets Franky, a 5% roll gives Oilly, and a weekend replaces both with
            // Billy, or with Washy for the second horse.
            horsePart.setSkinName("Millie")
            if (millieCount == 2) {
                horsePart.setSkinName("Franky")
                color = 0xe5e4e4
            }
            if (Randomizer.nextFloat() < 0.05f) {
                horsePart.setSkinName("Oilly")
                color = 0x555555
            }
            if (getContext().config.day.isWeekend()) {
                horsePart.setSkinName("Billy")
                color = 0xbf9260
                if (millieCount == 2) {
                    horsePart.setSkinName("Washy")
                    color = 0xedbe8a
                }
            }
        } else {
            horsePart.setSkinName("Marfa")
        }
        // Marfa keeps the default 0xffffff tint.
        horsePart.setColor(color)
        return horsePart
    }

    private fun isNotWinter(): Boolean {
        return getContext().getSeasonModel().getSeasonId() != "winter"
    }

    private fun hasSources(): Boolean {
        return vectorSources[0] != null || vectorSources[1] != null
    }

    private val vectorSourceCallback: MovieClipVectorSource.Callback = object : MovieClipVectorSource.Callback {
        override fun onReady(source: MovieClipVectorSource?) {
            // Results that arrive after detach or with a null source are dropped, and
            // myRoleToPreload stays set.
            if (!isAttached) return
            if (source == null) {
                return
            }
            if (myRoleToPreload == -1) {
                Log.i("WalkingHorsesPart.onMovieClipVectorSourceReady(), myRoleToPreload = -1, skipped")
                return
            }
            // Only this attachment's vectorSources are filled; horseSources already holds the
            // source for later attaches.
            vectorSources[myRoleToPreload] = source
            myRoleToPreload = -1
            if (isNotWinter()) {
                updateIgnitionTimer()
            }
        }
    }
    private val ignitionTimerListener: EventListener<Event> = object : EventListener<Event> {
        override fun onEvent(event: Event) {
            if (Config.isStatic) {
                return
            }
            // Spawns first and re-evaluates afterwards, so the new child counts toward the limit
            // that decides whether another horse is scheduled.
            playNewHorse()
            updateIgnitionTimer()
        }
    }
    private val preloadTimerListener: EventListener<Event> = object : EventListener<Event> {
        override fun onEvent(event: Event) {
            val roleToPreload = myRoleToPreload
            if (roleToPreload == -1) {
                Log.i("WalkingHorsesPart.tickIgnitePreload(), myRoleToPreload is -1, skipped")
                return
            }
            requestSource(roleToPreload, vectorSourceCallback)
        }
    }

    private fun createAtlasTasks() {
        var densityIndex = -1
        val density = DeviceInfo.getDpi()
        // Screens below 240 dpi keep index -1; denser screens request index 3 from both atlases.
        if (density >= 240) {
            densityIndex = 3
        }

        horseAtlasTasks = arrayOfNulls(2)
        horseSources = arrayOfNulls(2)
        horseAtlasTasks[0] = TextureAtlasLoadTask(getRenderer(), "landscape/share/animal/horse", 2).apply {
            this.densityIndex = densityIndex
        }
        horseAtlasTasks[1] = TextureAtlasLoadTask(getRenderer(), "landscape/share/animal/cow", 2).apply {
            this.densityIndex = densityIndex
        }
    }

    protected override fun doInit() {
        createAtlasTasks()
    }

    private fun totalUpdate() {
        // In winter all horses are removed before the timer update, and that update then finds
        // shouldRun false.
        if (!isNotWinter()) {
            removeAllHorses()
        }
        updateIgnitionTimer()
    }

    private fun addInitialHorse() {
        // n is always 1, so a single horse is launched on attach.
        var n = if (vectorSources[0] != null) areas.size else 1
        n = 1
        for (i in 0 until n) {
            createHorse().launch()
        }
    }

    private fun removeAllHorses() {
        if (!hasSources()) return
        // The loop ends only when dispose takes the horse out of children; each pass releases the
        // source of the last child's role.
        while (true) {
            if (children.size == 0) return
            var horsePart = children[children.size - 1] as WalkingHorsePart
            val sourceIndex = horsePart.getActor().getRoleIndex()
            checkNotNull(vectorSources[sourceIndex]).release()
            horsePart.dispose()
        }
    }

    /**
     * Spawns a horse at once through prepare and start, without checking the season or the horse
     * limit.
     */
    private fun triggerHorse() {
        // Before any source has loaded there is no animal to show, so the request is ignored.
        if (!hasSources()) return
        val horse = createHorse()
        horse.prepare()
        horse.start()
    }

    protected override fun doAttach() {
        // A random role is preloaded when the horse source is absent. The preloadTimer delays the
        // request by one second after attach.
        val roleToPreload = if (Randomizer.nextFloat() < 0.5f) 0 else 1
        // The sources come from the cache, so a reattach after an earlier load can spawn at once.
        vectorSources[0] = getSource(0)
        vectorSources[1] = getSource(1)
        if (vectorSources[0] == null) {
            if (roleToPreload == -1) {
                ErrorReporter.report(IllegalStateException("role is -1"))
            }
            myRoleToPreload = roleToPreload
            preloadTimer.onTick.add(preloadTimerListener)
            preloadTimer.start()
        }
        if (isNotWinter()) {
            if (hasSources()) {
                if (!Config.isStatic) {
                    // The initial horse is placed before the ignition timer is evaluated, so the
                    // timer sees it and waits 10 to 60 s for the next one.
                    addInitialHorse()
                }
            }
        }
        ignitionTimer.onTick.add(ignitionTimerListener)
        updateIgnitionTimer()
    }

    protected override fun doCreatePreloadTask(): Task? {
        // Only static or forced-preload runs load both roles up front; the task completes after
        // both callbacks have fired, whatever their result.
        if (Config.isStatic || Config.forcePreload) {
            rolesLoadedTask = ManualTask()
            requestSource(0, roleLoadedCallback)
            requestSource(1, roleLoadedCallback)
            return rolesLoadedTask
        }
        return null
    }

    protected override fun doDetach() {
        // Horses are removed before the timers are stopped; the cached sources remain for a later
        // attach.
        removeAllHorses()
        preloadTimer.onTick.remove(preloadTimerListener)
        preloadTimer.stop()
        ignitionTimer.onTick.remove(ignitionTimerListener)
        ignitionTimer.stop()
    }

    protected override fun doDispose() {
        // Each atlas task is cancelled if still running, and its atlas is disposed only when the
        // load succeeded.
        val horseAtlasTask = horseAtlasTasks[0]
        if (horseAtlasTask != null) {
            if (!horseAtlasTask.isFinished()) {
                horseAtlasTask.cancel()
            }
            if (horseAtlasTask.isSuccess()) {
                horseAtlasTask.atlas.dispose()
            }
        }
        val cowAtlasTask = horseAtlasTasks[1]
        if (cowAtlasTask != null) {
            if (!cowAtlasTask.isFinished()) {
                cowAtlasTask.cancel()
            }
            if (cowAtlasTask.isSuccess()) {
                cowAtlasTask.atlas.dispose()
            }
        }
        horseSources[0]?.dispose()
        horseSources[1]?.dispose()
    }

    protected override fun doLandscapeContextChange(delta: LandscapeContextDelta) {
        if (!hasSources()) {
            return
        }
        // Only a full change or a season change can switch winter on or off, so other deltas are
        // ignored.
        if (!delta.all && !delta.seasonChanged) {
            return
        }
        totalUpdate()
    }

    protected override fun doPlay(play: Boolean) {
        // Pausing is handed to the timer itself; on resume the conditions are checked again.
        ignitionTimer.setPlay(play)
        if (play) {
            updateIgnitionTimer()
        }
    }

    protected override fun doSpecialEvent(name: String): Boolean {
        // Any other event name returns false.
        if ("q" == name) {
            triggerHorse()
            return true
        }
        return false
    }

    fun addHorsePart(roleIndex: Int, area: HorseArea): WalkingHorsePart {
        if (!hasSources()) {
            throw IllegalStateException("WalkingHorsesPart.addHorsePart(), source missing, skipped")
        }
        val vectorSource = checkNotNull(vectorSources[roleIndex])
        val symbols = vectorSource.getSymbols()
        // The name uses the child count before the caller adds this horse, so the third horse
        // becomes "horse3".
        val horse = WalkingHorsePart(this, area, roleIndex, symbols, name = "horse" + (children.size + 1))
        horse.setDistance(getDistance())
        var sourcePixelDensity: Float = 1f
        // The first frame's texture decides the density. If that index had density 3 and index 1
        // had 1.5, the ratio would be 2 and a scale of 1 would become 0.5.
        val densityIndex = symbols[0].getFrames()[0].texture.getDensityIndex()
        if (densityIndex != -1) {
            val density = PixelDensity.getDensity(densityIndex)
            val baseDensity = PixelDensity.getDensity(1)
            sourcePixelDensity = density / baseDensity
        }
        val actor = horse.getActor()
        horse.setHorseScale(scale / sourcePixelDensity)
        val vectorScale = getVectorScale()
        // Only the vertical position is set here, from the area's y multiplied by the vector
        // scale.
        actor.setWorldY(area.y * vectorScale)
        area.addHorse()
        return horse
    }

    /**
     * After disposing, the timer is re-evaluated so a replacement can be scheduled once the count
     * drops below the limit.
     */
    fun removeHorsePart(horsePart: WalkingHorsePart) {
        horsePart.dispose()
        updateIgnitionTimer()
    }

    fun requestSource(roleIndex: Int, callback: MovieClipVectorSource.Callback) {
        if (horseSources[roleIndex] != null) {
            // Cached sources are delivered synchronously, inside this call.
            callback.onReady(horseSources[roleIndex])
            return
        }
        // Before doInit, or for a role without a task, the request is silently dropped and the
        // callback is never called.
        val task = horseAtlasTasks[roleIndex] ?: return
        if (task.isFinished()) {
            loadSourceFromAtlas(roleIndex, task, callback)
        } else {
            val onFinish: EventListener<Event> = object : EventListener<Event> {
                override fun onEvent(e: Event) {
                    // The listener removes itself so the atlas is turned into a source only once
                    // for this request.
                    task.onFinishSignal.remove(this)
                    loadSourceFromAtlas(roleIndex, task, callback)
                }
            }
            task.onFinishSignal.add(onFinish)
            // A task that is already running only receives the extra listener, so concurrent
            // requests share one load.
            if (!task.isRunning()) {
                task.start()
            }
        }
    }

    private fun loadSourceFromAtlas(roleIndex: Int, task: TextureAtlasLoadTask, callback: MovieClipVectorSource.Callback) {
        task.requestAtlas(object : TextureAtlasLoadTask.Callback {
            override fun onReady(atlas: RegionAtlas?) {
                // A missing atlas is reported as a null source and is not cached, so a later
                // request retries.
                if (atlas == null) {
                    callback.onReady(null)
                    return
                }
                horseSources[roleIndex] = HorseSourceFactory.create(roleIndex, atlas)
                callback.onReady(horseSources[roleIndex])
            }
        })
    }

    /**
     * Returns the cached source for the role, or null when it has not been built.
     */
    fun getSource(i: Int): MovieClipVectorSource? = horseSources[i]

    companion object
}
