/*
 * Holds a landscape's configuration and its season. setSeasonId ignores a repeated id; otherwise
 * it stores the id and sends a season-changed delta through the landscape's part tree. Day reports
 * weekends from its date, which starts as the current date.
 */
package yo.lib.mp.gl.landscape.core

import context.LandscapeContextDelta
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * What the landscape shows: the day and the season. A season change reaches every part.
 */
class LandscapeContext(private val landscape: Landscape) {
    val config = LandscapeConfig()
    private val seasonModel = SeasonModel()

    fun getSeasonModel(): SeasonModel = seasonModel

    fun setSeasonId(value: String) {
        if (seasonModel.getSeasonId() == value) return
        seasonModel.setSeasonId(value)
        landscape.contextChange(LandscapeContextDelta(seasonChanged = true))
    }
}

class LandscapeConfig {
    val day = Day()
}

class Day {
    var date: LocalDate = LocalDate.now()

    /**
     * True only for Saturday or Sunday of the date as set.
     */
    fun isWeekend(): Boolean = date.dayOfWeek == DayOfWeek.SATURDAY || date.dayOfWeek == DayOfWeek.SUNDAY
}

class SeasonModel {
    private var seasonId = "summer"

    fun getSeasonId(): String = seasonId

    fun setSeasonId(value: String) {
        seasonId = value
    }
}
