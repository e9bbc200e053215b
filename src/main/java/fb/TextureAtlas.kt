/*
 * Lets fb code name the atlas data type without its package.
 */
package fb

typealias TextureAtlas = atlas.TextureAtlas
