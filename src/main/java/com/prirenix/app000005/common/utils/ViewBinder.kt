/*
 * Gives Kotlin properties that look up an activity's view by id the first time they are read and
 * return the same view afterwards. Activity.bind is a shorthand that passes the activity itself.
 */
package com.prirenix.app000005.common.utils

import android.app.Activity
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegates that find an activity's view by id on first use and keep it.
 */
object ViewBinder {
    fun <V : View> bindView(activity: Activity, id: Int): ReadOnlyProperty<Any?, V> =
            object : ReadOnlyProperty<Any?, V> {
                private var view: V? = null

                // The property must first be read after the layout is set; otherwise the lookup
                // finds nothing and throws, naming the property and the id. A view found once is
                // never looked up again.
                override fun getValue(thisRef: Any?, property: KProperty<*>): V {
                    if (view == null) {
                        view = activity.findViewById(id)
                                ?: throw IllegalStateException("View ${property.name} (id $id) not found")
                    }
                    return view!!
                }
            }
}

fun <V : View> Activity.bind(id: Int): ReadOnlyProperty<Any?, V> = ViewBinder.bindView(this, id)
