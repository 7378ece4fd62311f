/*
 * An empty ViewModel with no state, usable as a fragment's VM type.
 */
package com.obdanix.durian.mvvm.view_model

import androidx.lifecycle.ViewModel

class TestViewModel : ViewModel()
