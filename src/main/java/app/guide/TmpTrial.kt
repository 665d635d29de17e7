package app.guide
class LandscapeTrialController(h: MainController, id: String) { var skipTrial = false }

