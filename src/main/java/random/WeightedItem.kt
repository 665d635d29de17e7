package random

/**
 * A choice for pickWeighted: its weight (any non-negative number; the chances are the weights
 * over their sum) and the function that makes its value when it is picked.
 */
class WeightedItem(val weight: Float, val value: () -> Any)
