/*
 * Turns a view about its vertical axis with a 3D camera, shifting it sideways and in depth and
 * scaling it about its centre. initialize must run first, because it records the centre and
 * creates the camera that applyTransformation uses on every frame.
 */
package com.ixvinix.myBook.core.animation

import android.graphics.Camera
import android.graphics.Matrix
import android.view.animation.Animation
import android.view.animation.Transformation

class BookCoverFlipAnimation(
    private val translateX: Float,
    private val translateZ: Float,
    private val rotationY: Float,
    private val scale: Float,
) : Animation() {

    private lateinit var camera: Camera

    private var centerX: Float = 0f
    private var centerY: Float = 0f

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        centerX = (width / 2.0).toFloat()
        centerY = (height / 2.0).toFloat()
        camera = Camera()
        fillAfter = true
        duration = 500
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)


        // Multiplying and dividing by pi cancel out, so the angle grows linearly with time:
        // rotationY 90 at interpolatedTime 0.5 gives 45 degrees.
        val rotation = (rotationY * (interpolatedTime * Math.PI) / Math.PI).toFloat()
        val matrix: Matrix? = t?.matrix

        camera.save()

        camera.rotateY(rotation)
        camera.translate(translateX, 0f, translateZ)
        camera.getMatrix(matrix)

        camera.restore()


        // Moving the centre to the origin before the camera and scale steps, then back afterwards,
        // makes the turn and the scale pivot on the view's centre rather than its top-left corner.
        matrix?.preTranslate(-centerX, -centerY)
        matrix?.postScale(scale, scale)
        matrix?.postTranslate(centerX, centerY)
    }

}
