/*
 * Paints clock glyphs onto a Canvas. drawDigit turns one entry of a fixed dot table into a grid of
 * filled squares, and drawText renders a string by first turning it into a path. Neither function
 * keeps state between calls.
 */
@file:JvmName("DigitPainter")
package app.clock.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

// Draws a character from a 5x9 dot pattern (digits 0-9, index 10 is a colon)
fun drawDigit(centerXOffset: Float, centerYOffset: Float, c: Canvas, dx: Float, dy: Float, n: Int, color:Int) {
    // n picks the entry, so values outside 0 to 10 throw on the lookup below.
    val digits = arrayOf(
            "111111000110001100011000110001100011000111111",
            "111000010000100001000010000100001000010011111",
            "111110000100001000011111110000100001000011111",
            "111110000100001000011111100001000010000111111",
            "100011000110001100011111100001000010000100001",
            "111111000010000100001111100001000010000111111",
            "111111000010000100001111110001100011000111111",
            "111110000100001000010000100001000010000100001",
            "111111000110001100011111110001100011000111111",
            "111111000110001100011111100001000010000111111",
            "000000000000100000000000000000001000000000000")
    var blockX: Float
    var blockY: Float

    val x = dx + centerXOffset
    val y = dy + centerXOffset

    for (miniy in 0..8) {
        for (minix in 0..4) {
            // Characters are read row by row, five to a row, so dot (minix, miniy) is character
            // miniy*5+minix, and any character other than 0 is drawn.
            val i = miniy * 5 + minix

            val s = digits[n]
            val part = s.substring(i, i + 1)
            if (part.compareTo("0") != 0) {
                // The offsets cancel, so each dot is centred at dx plus minix times centerYOffset,
                // and the square reaches centerXOffset to either side; with centerYOffset 10 and
                // dx 0, column 2 is centred at x 20.
                blockX = minix * centerYOffset + x - centerXOffset
                blockY = miniy * centerYOffset + y - centerXOffset
                val p = Paint()
                p.isAntiAlias = true
                p.color = color
                c.drawRect(blockX - centerXOffset,
                        blockY - centerXOffset,
                        blockX + centerXOffset,
                        blockY + centerXOffset, p)
            }
        }
    }
}

fun drawText(c: Canvas, text: String, x: Float, y: Float, p: Paint) {
    val path = Path()
    // getTextPath lays out the glyph outlines at baseline (x, y) with the paint's typeface and
    // size, and drawPath then applies the paint's style to them.
    p.getTextPath(text, 0, text.length, x, y, path)
    c.drawPath(path, p)
}
