package app.alarm

import yo.lib.mp.model.landscape.eggHunt.EggHuntModel

/** The egg hunt on the home screen: its model (the eggs and whether the welcome was seen). */
class EggHuntController(val model: EggHuntModel)
