// Stand-in for the view accessors that the kotlin-android-extensions compiler plugin (no longer in
// Kotlin) generated for layout activity_main: each finds its view by id.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prilavex.stationclock.R
import com.prilavex.stationclock.dotindicator.DotIndicator

val Activity.coordinatorLayoutMain: CoordinatorLayout get() = findViewById(R.id.coordinatorLayoutMain)
val Activity.vpClocks: ViewPager get() = findViewById(R.id.vpClocks)
val Activity.fab: FloatingActionButton get() = findViewById(R.id.fab)
val Activity.dotsIndicator: DotIndicator get() = findViewById(R.id.dotsIndicator)
val Activity.frHomeBanner: FrameLayout get() = findViewById(R.id.frHomeBanner)
val Activity.frFbHomeBanner: FrameLayout get() = findViewById(R.id.frFbHomeBanner)
