package sources

import rs.lib.mp.gl.display.MovieClipVectorSource
import rs.lib.mp.pixi.RegionAtlas

object HorseSourceFactory {
    /**
     * Role 0 is the horse, role 1 the cow; each walks with the atlas regions "<animal>_walk*".
     */
    private val animals = arrayOf("horse", "cow")

    fun create(role: Int, atlas: RegionAtlas): MovieClipVectorSource {
        // role must be 0 or 1, or this throws; role 1 gives "cow_walk".
        val name = animals[role] + "_walk"
        return MovieClipVectorSource(arrayOf(MovieClipVectorSource.Symbol(name, atlas.getRegionsWithPrefix(name))))
    }
}
