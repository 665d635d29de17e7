package model

import commentmodel.Comment

/** What a new comment answers: the comment replied to, or null for a new top-level comment. */
class Model(val comment: Comment?)
