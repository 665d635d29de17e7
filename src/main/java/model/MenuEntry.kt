package model

/** One entry of a comment's menu: its id (0 reply, 1 report, 2 delete, 3 debug) and title. */
class MenuEntry(val id: Int, val title: String)
