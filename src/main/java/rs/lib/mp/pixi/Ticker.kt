package rs.lib.mp.pixi
