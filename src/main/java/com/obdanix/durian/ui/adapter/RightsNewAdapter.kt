package com.obdanix.durian.ui.adapter

/**
 * New-style member rights grid: the same cells as [RightsAdapter].
 */
class RightsNewAdapter : RightsAdapter()
