/*
 * Defines seven vector icons as path geometry. Four use a 24-unit viewport drawn at 24.dp and
 * three use a 16-unit viewport at 16.dp, so one viewport unit is one dp in every case. Each icon
 * is built once through ImageVector.Builder and then shared; because all seven are properties of
 * one object, they are all constructed together the first time any of them is read. Every shape is
 * a black fill with no stroke brush, so outlines, rings and gaps come only from the coordinates
 * and, where contours nest, from their winding direction under the builder's default nonzero fill
 * rule.
 */
package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

object CozeImageEditorIcons {
    /**
     * Edit is drawn from two fill paths that never overlap, so their winding directions do not
     * interact.
     */
    val Edit: ImageVector = ImageVector.Builder(
        name = "CozEdit",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        // Two contours lie on one diagonal: a rounded cap between (18.19, 3.71) and (21.37, 4.77),
        // and a longer body from (17.14, 4.76) down to a tip near (8.6, 15.4). The cap's lower
        // edge and the body's upper edge are parallel and offset by (-1.05, +1.05), which leaves a
        // gap of about 1.5 units between them.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            moveTo(19.2531f, 2.64649f)
            curveTo(19.8389f, 2.06071f, 20.7886f, 2.06071f, 21.3744f, 2.64649f)
            curveTo(21.9602f, 3.23228f, 21.9602f, 4.18203f, 21.3744f, 4.76781f)
            lineTo(20.3138f, 5.82847f)
            lineTo(18.1925f, 3.70715f)
            lineTo(19.2531f, 2.64649f)
            close()
            moveTo(17.1392f, 4.76043f)
            lineTo(19.2605f, 6.88175f)
            lineTo(11.4426f, 14.6996f)
            curveTo(11.2337f, 14.9085f, 10.9647f, 15.0469f, 10.6732f, 15.0954f)
            lineTo(8.78231f, 15.4098f)
            curveTo(8.72828f, 15.4188f, 8.67325f, 15.4012f, 8.63453f, 15.3624f)
            curveTo(8.59531f, 15.3232f, 8.57774f, 15.2673f, 8.58748f, 15.2127f)
            lineTo(8.92316f, 13.3307f)
            curveTo(8.97322f, 13.05f, 9.10815f, 12.7915f, 9.30975f, 12.5899f)
            lineTo(17.1392f, 4.76043f)
            close()
        }
        // A single contour walks both the outside and the inside of a band 2 units wide: 2 to 4 on
        // the left, 20 to 22 at the bottom and 19 to 21 on the right. Because the band is one
        // contour, it needs no hole winding. The band is open at the top right. Its ends
        // (21,10)-(19,12) and (11.5,5)-(13.5,3) are cut at 45 degrees, parallel to the first
        // path's diagonal.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            moveTo(13.5f, 3f)
            lineTo(4f, 3f)
            curveTo(2.89543f, 3f, 2f, 3.89543f, 2f, 5f)
            lineTo(2f, 20f)
            curveTo(2f, 21.1046f, 2.89543f, 22f, 4f, 22f)
            lineTo(19f, 22f)
            curveTo(20.1046f, 22f, 21f, 21.1046f, 21f, 20f)
            lineTo(21f, 10f)
            lineTo(19f, 12f)
            lineTo(19f, 20f)
            lineTo(4f, 20f)
            lineTo(4f, 5f)
            lineTo(11.5f, 5f)
            lineTo(13.5f, 3f)
            close()
        }
    }.build()

    /**
     * Eraser uses the 16-unit viewport, so its coordinates are on a different scale from the
     * 24-unit icons.
     */
    val Eraser: ImageVector = ImageVector.Builder(
        name = "CozEraser",
        defaultWidth = 16.dp,
        defaultHeight = 16.dp,
        viewportWidth = 16f,
        viewportHeight = 16f
    ).apply {
        // The outer contour runs clockwise on screen (y pointing down), and the two inner
        // quadrilaterals run the other way. Under nonzero fill, those two become holes, which
        // leaves an outline with two windows. At the lower right, the outline widens into a flat
        // base from x 10 to 14, between y 13.334 and 14.668, with a rounded right end.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            moveTo(8.38965f, 2.27734f)
            curveTo(8.91031f, 1.75668f, 9.75468f, 1.75676f, 10.2754f, 2.27734f)
            lineTo(14.7236f, 6.72461f)
            curveTo(15.2443f, 7.24524f, 15.2441f, 8.08964f, 14.7236f, 8.61035f)
            lineTo(10f, 13.334f)
            lineTo(14f, 13.334f)
            curveTo(14.368f, 13.3342f, 14.6659f, 13.633f, 14.666f, 14.001f)
            curveTo(14.666f, 14.369f, 14.368f, 14.6678f, 14f, 14.668f)
            lineTo(5.88477f, 14.668f)
            curveTo(5.53132f, 14.6679f, 5.19233f, 14.5273f, 4.94238f, 14.2773f)
            lineTo(1.60938f, 10.9443f)
            curveTo(1.08868f, 10.4236f, 1.08868f, 9.57929f, 1.60938f, 9.05859f)
            lineTo(8.38965f, 2.27734f)
            close()
            // This is the first hole. Its bottom edge lies at y 13.334, the same line as the
            // base's top, and the outer bottom edge is at y 14.668, so the outline is 1.334 thick
            // there.
            moveTo(2.55176f, 10.001f)
            lineTo(5.88477f, 13.334f)
            lineTo(8.11426f, 13.334f)
            lineTo(8.91895f, 12.5293f)
            lineTo(4.4707f, 8.08203f)
            lineTo(2.55176f, 10.001f)
            close()
            // This is the second, larger hole. Its edge (5.41, 7.14)-(9.86, 11.59) is parallel to
            // the first hole's edge (4.47, 8.08)-(8.92, 12.53) and offset by (0.94, -0.94), so the
            // strip between the two windows is about 1.33 wide.
            moveTo(5.41406f, 7.13965f)
            lineTo(9.86133f, 11.5869f)
            lineTo(13.7803f, 7.66797f)
            lineTo(9.33301f, 3.21973f)
            lineTo(5.41406f, 7.13965f)
            close()
        }
    }.build()

    val PencilStar: ImageVector = ImageVector.Builder(
        name = "CozPencilStar",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        // Five contours share this path under nonzero fill: a large four-point sparkle, a tip
        // piece, a hole near the top, a long body outline, and a small sparkle.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            // This sparkle spans x 14.82 to 20.65 and y 13.77 to 20.54. Each point is rounded by a
            // curve whose control points sit 0.47 beyond the ends of the straight lines, and each
            // concave flank is one curve between two short lines.
            moveTo(14.8194f, 17.641f)
            curveTo(14.3483f, 17.484f, 14.3483f, 16.8177f, 14.8194f, 16.6607f)
            lineTo(15.6567f, 16.3816f)
            curveTo(16.2738f, 16.1759f, 16.7581f, 15.6916f, 16.9638f, 15.0744f)
            lineTo(17.243f, 14.2371f)
            curveTo(17.4f, 13.766f, 18.0663f, 13.766f, 18.2233f, 14.2371f)
            lineTo(18.5024f, 15.0744f)
            curveTo(18.7081f, 15.6916f, 19.1924f, 16.1759f, 19.8096f, 16.3816f)
            lineTo(20.6469f, 16.6607f)
            curveTo(21.118f, 16.8177f, 21.118f, 17.484f, 20.6469f, 17.641f)
            lineTo(19.8096f, 17.9202f)
            curveTo(19.1924f, 18.1259f, 18.7081f, 18.6101f, 18.5024f, 19.2273f)
            lineTo(18.2233f, 20.0646f)
            curveTo(18.0663f, 20.5357f, 17.4f, 20.5357f, 17.243f, 20.0646f)
            lineTo(16.9638f, 19.2273f)
            curveTo(16.7581f, 18.6101f, 16.2738f, 18.1259f, 15.6567f, 17.9202f)
            lineTo(14.8194f, 17.641f)
            close()
            // The edges (2.90,16.21)-(4.82,16.77) and (6.23,18.18)-(6.79,20.10) are the same
            // segments the body contour traverses in the opposite direction, so the two contours
            // meet edge to edge. The notch through (4.24, 18.76) closes the open end of the body's
            // hollow.
            moveTo(4.8195f, 16.7666f)
            lineTo(4.23552f, 18.7627f)
            lineTo(6.23259f, 18.1807f)
            lineTo(6.79313f, 20.1006f)
            lineTo(3.92106f, 20.9385f)
            curveTo(3.66301f, 21.0137f, 3.38947f, 21.0188f, 3.12907f, 20.9521f)
            curveTo(2.86866f, 20.8854f, 2.63072f, 20.7496f, 2.44059f, 20.5596f)
            curveTo(2.25047f, 20.3694f, 2.11476f, 20.1316f, 2.04802f, 19.8711f)
            curveTo(1.98132f, 19.6108f, 1.98555f, 19.3371f, 2.06071f, 19.0791f)
            lineTo(2.89958f, 16.207f)
            lineTo(4.8195f, 16.7666f)
            close()
            // This contour runs counterclockwise on screen inside the body's clockwise rounded
            // top, so it stays unfilled. The body's outer radius is about 3.12 around (17.88,
            // 5.12) and this one's is about 1.12, which leaves a ring 2 units thick.
            moveTo(19.0002f, 5.12305f)
            curveTo(19.0002f, 4.82535f, 18.8815f, 4.53964f, 18.6711f, 4.3291f)
            curveTo(18.4605f, 4.11855f, 18.1749f, 4f, 17.8771f, 4f)
            curveTo(17.5794f, 4.00001f, 17.2937f, 4.11855f, 17.0832f, 4.3291f)
            lineTo(16.4133f, 4.99902f)
            lineTo(18.0011f, 6.58691f)
            lineTo(18.6711f, 5.91699f)
            curveTo(18.8815f, 5.70651f, 19.0001f, 5.4207f, 19.0002f, 5.12305f)
            close()
            // This is the body as one contour. It runs down the outer lower edge to (8.08, 19.34),
            // steps in to (6.23, 18.18), and goes up the inner edge to (16.59, 8.00). It then
            // crosses to (15.00, 6.41), comes back down to (5.07, 16.34), steps out to (2.90,
            // 16.21), and returns up the outer edge around the top. The crossing is offset by
            // (-1.41, +1.41) from the hole's edge (18.0,6.59)-(16.41,5.0), so the bar between them
            // is 2 units wide.
            moveTo(21.0002f, 5.12305f)
            curveTo(21.0001f, 5.95114f, 20.6707f, 6.7455f, 20.0851f, 7.33105f)
            lineTo(8.07536f, 19.3418f)
            curveTo(7.71861f, 19.6985f, 7.2775f, 19.9595f, 6.79313f, 20.1006f)
            lineTo(6.23259f, 18.1807f)
            curveTo(6.3941f, 18.1336f, 6.54235f, 18.0467f, 6.6613f, 17.9277f)
            lineTo(16.5871f, 8.00098f)
            lineTo(14.9992f, 6.41309f)
            lineTo(5.07243f, 16.3398f)
            curveTo(4.95368f, 16.4585f, 4.86665f, 16.6055f, 4.8195f, 16.7666f)
            lineTo(2.89958f, 16.207f)
            curveTo(3.04093f, 15.7233f, 3.3019f, 15.2821f, 3.65837f, 14.9258f)
            lineTo(15.6691f, 2.91504f)
            curveTo(16.2547f, 2.32942f, 17.0489f, 2.00001f, 17.8771f, 2f)
            curveTo(18.7053f, 2f, 19.4995f, 2.32941f, 20.0851f, 2.91504f)
            curveTo(20.6707f, 3.50065f, 21.0002f, 4.29491f, 21.0002f, 5.12305f)
            close()
            // This small sparkle is built the same way as the large one at about three quarters of
            // its size (4.41 against 5.83 across), centred near (4.89, 5.41).
            moveTo(2.68103f, 5.77702f)
            curveTo(2.32442f, 5.65815f, 2.32442f, 5.15372f, 2.68103f, 5.03485f)
            lineTo(3.3149f, 4.82354f)
            curveTo(3.7821f, 4.66781f, 4.1487f, 4.30119f, 4.30444f, 3.83397f)
            lineTo(4.51573f, 3.20008f)
            curveTo(4.63459f, 2.84346f, 5.13901f, 2.84346f, 5.25788f, 3.20008f)
            lineTo(5.46917f, 3.83398f)
            curveTo(5.6249f, 4.30119f, 5.99151f, 4.66781f, 6.4587f, 4.82354f)
            lineTo(7.09258f, 5.03485f)
            curveTo(7.44919f, 5.15372f, 7.44918f, 5.65815f, 7.09258f, 5.77702f)
            lineTo(6.4587f, 5.98832f)
            curveTo(5.99151f, 6.14406f, 5.6249f, 6.51068f, 5.46917f, 6.97789f)
            lineTo(5.25788f, 7.61178f)
            curveTo(5.13901f, 7.9684f, 4.6346f, 7.9684f, 4.51573f, 7.61178f)
            lineTo(4.30444f, 6.97789f)
            curveTo(4.1487f, 6.51068f, 3.7821f, 6.14406f, 3.3149f, 5.98832f)
            lineTo(2.68103f, 5.77702f)
            close()
        }
    }.build()

    val QualityEnhance: ImageVector = ImageVector.Builder(
        name = "CozQualityEnhance",
        defaultWidth = 16.dp,
        defaultHeight = 16.dp,
        viewportWidth = 16f,
        viewportHeight = 16f
    ).apply {
        // The outer rounded rectangle spans (0.666,1.334) to (15.333,14.667) with a corner radius
        // of 2.667 and runs clockwise on screen. The inner one spans (2,2.667) to (14,13.334) with
        // a radius of 1.333 and runs counterclockwise, so nonzero fill leaves a ring 1.333 wide.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            moveTo(12.666f, 14.667f)
            lineTo(3.33301f, 14.667f)
            curveTo(1.86025f, 14.667f, 0.666016f, 13.4728f, 0.666016f, 12f)
            lineTo(0.666016f, 4f)
            curveTo(0.666191f, 2.52739f, 1.86036f, 1.33398f, 3.33301f, 1.33398f)
            lineTo(12.666f, 1.33398f)
            curveTo(14.1387f, 1.33398f, 15.3328f, 2.52739f, 15.333f, 4f)
            lineTo(15.333f, 12f)
            curveTo(15.333f, 13.4728f, 14.1388f, 14.667f, 12.666f, 14.667f)
            close()
            moveTo(12.666f, 13.334f)
            curveTo(13.4024f, 13.334f, 14f, 12.7364f, 14f, 12f)
            lineTo(14f, 4f)
            curveTo(13.9998f, 3.2642f, 13.4027f, 2.66699f, 12.666f, 2.66699f)
            lineTo(3.33301f, 2.66699f)
            curveTo(2.59631f, 2.66699f, 1.9992f, 3.2642f, 1.99902f, 4f)
            lineTo(1.99902f, 12f)
            curveTo(1.99902f, 12.7364f, 2.59663f, 13.334f, 3.33301f, 13.334f)
            lineTo(12.666f, 13.334f)
            close()
        }
        // This is one contour with no hole: two uprights about 1.22 wide, at x 3.55-4.77 and
        // 6.68-7.90, running from y 5.68 to 10.68 and joined by a bar from y 7.64 to 8.66.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            moveTo(3.54915f, 10.6766f)
            lineTo(3.54915f, 5.67839f)
            lineTo(4.7695f, 5.67839f)
            lineTo(4.7695f, 7.64233f)
            lineTo(6.6815f, 7.64233f)
            lineTo(6.6815f, 5.67839f)
            lineTo(7.89852f, 5.67839f)
            lineTo(7.89852f, 10.6766f)
            lineTo(6.6815f, 10.6766f)
            lineTo(6.6815f, 8.66414f)
            lineTo(4.7695f, 8.66414f)
            lineTo(4.7695f, 10.6766f)
            lineTo(3.54915f, 10.6766f)
            close()
        }
        // The outer contour has a straight left side at x 8.63 and a curved right side reaching x
        // 12.88. The inner contour, from x 9.85 to 11.64, runs the opposite way and becomes a
        // hole. The vertical segments of about 0.007 at x 12.88 and 11.64 join the upper and lower
        // curves.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            moveTo(8.63007f, 10.6766f)
            lineTo(8.63007f, 5.67839f)
            lineTo(10.5786f, 5.67839f)
            curveTo(12.0251f, 5.67839f, 12.8797f, 6.55125f, 12.8797f, 8.14111f)
            lineTo(12.8797f, 8.14804f)
            curveTo(12.8797f, 9.74483f, 12.0251f, 10.6766f, 10.5786f, 10.6766f)
            lineTo(8.63007f, 10.6766f)
            close()
            moveTo(10.419f, 9.65131f)
            curveTo(11.2137f, 9.65131f, 11.6394f, 9.14907f, 11.6394f, 8.15151f)
            lineTo(11.6394f, 8.14458f)
            curveTo(11.6394f, 7.20937f, 11.1871f, 6.70366f, 10.419f, 6.70366f)
            lineTo(9.85042f, 6.70366f)
            lineTo(9.85042f, 9.65131f)
            lineTo(10.419f, 9.65131f)
            close()
        }
    }.build()

    val Cutout: ImageVector = ImageVector.Builder(
        name = "CozCutout",
        defaultWidth = 16.dp,
        defaultHeight = 16.dp,
        viewportWidth = 16f,
        viewportHeight = 16f
    ).apply {
        // This is a bar 1.333 tall from x 3.333 to 12.667. It abuts the columns of the next
        // contour at both ends, and together they outline the lower-right half of a 12-unit
        // square.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            moveTo(12.667f, 12.667f)
            lineTo(12.667f, 14f)
            lineTo(3.33301f, 14f)
            lineTo(3.33301f, 12.667f)
            lineTo(12.667f, 12.667f)
            close()
            // The inner diagonal lies on x + y = 13.88 and the outer one on x + y = 12.0, so the
            // diagonal band is 1.88 / √2 ≈ 1.33 thick, matching the columns at x 2-3.333 and
            // 12.667-14.
            moveTo(12.667f, 3.33301f)
            lineTo(10.5527f, 3.33301f)
            lineTo(3.33301f, 10.5527f)
            lineTo(3.33301f, 14f)
            curveTo(2.64271f, 13.9998f, 2.07498f, 13.4751f, 2.00684f, 12.8027f)
            lineTo(2f, 12.667f)
            lineTo(2f, 10.5527f)
            curveTo(2f, 10.2433f, 2.10733f, 9.9443f, 2.30176f, 9.70703f)
            lineTo(2.39063f, 9.60938f)
            lineTo(9.60938f, 2.39063f)
            curveTo(9.82826f, 2.17175f, 10.1155f, 2.03707f, 10.4209f, 2.00684f)
            lineTo(10.5527f, 2f)
            lineTo(12.667f, 2f)
            lineTo(12.8027f, 2.00684f)
            curveTo(13.4751f, 2.07498f, 13.9998f, 2.64271f, 14f, 3.33301f)
            lineTo(14f, 12.667f)
            lineTo(13.9932f, 12.8027f)
            curveTo(13.9295f, 13.4305f, 13.4305f, 13.9295f, 12.8027f, 13.9932f)
            lineTo(12.667f, 14f)
            lineTo(12.667f, 3.33301f)
            close()
            // These are squares of side 1.333 on the top and left edges. The top ones start at x
            // 2, 4.667 and 7.333, and the left ones at y 2, 4.666 and 7.334, spaced 2.667 apart,
            // so they dash the upper-left half.
            moveTo(7.333f, 2f)
            lineTo(8.666f, 2f)
            lineTo(8.666f, 3.333f)
            lineTo(7.333f, 3.333f)
            close()
            moveTo(4.66699f, 2f)
            lineTo(6.00033f, 2f)
            lineTo(6.00033f, 3.33333f)
            lineTo(4.66699f, 3.33333f)
            lineTo(4.66699f, 2f)
            close()
            moveTo(2f, 4.66602f)
            lineTo(3.33333f, 4.66602f)
            lineTo(3.33333f, 5.99935f)
            lineTo(2f, 5.99935f)
            lineTo(2f, 4.66602f)
            close()
        }
        // These are the remaining two dashes. They wind clockwise like the outline, so nothing
        // here is cut out.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            moveTo(2f, 7.33398f)
            lineTo(3.33333f, 7.33398f)
            lineTo(3.33333f, 8.66732f)
            lineTo(2f, 8.66732f)
            lineTo(2f, 7.33398f)
            close()
            moveTo(2f, 2f)
            lineTo(3.333f, 2f)
            lineTo(3.333f, 3.333f)
            lineTo(2f, 3.333f)
            close()
        }
    }.build()

    val ArrowBack: ImageVector = ImageVector.Builder(
        name = "CozArrowBack",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        // This single contour forms the stem, the arrowhead and a U-turn back to a rounded end.
        // The outer U is two quarter-circle curves of radius 7 around (15.5, 14), with control
        // points 3.866 from their ends (7 × 0.552, the usual circle constant). The inner U reaches
        // only x 20.27, so the band is 2 wide at the top and bottom but about 2.23 at the right.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            moveTo(15.5f, 7.00002f)
            lineTo(5.87869f, 7.00002f)
            lineTo(8.4139f, 4.4648f)
            // Each arm of the head is rounded at its outer end by two curves of about 1-unit
            // radius. The arms meet at the tip (2.46, 8.0), on the stem's centre line between y 7
            // and 9.
            curveTo(8.80442f, 4.07428f, 8.80442f, 3.44113f, 8.4139f, 3.05061f)
            curveTo(8.02338f, 2.66009f, 7.39023f, 2.66009f, 6.99971f, 3.05061f)
            lineTo(2.75737f, 7.29291f)
            curveTo(2.56211f, 7.48817f, 2.46448f, 7.7441f, 2.46448f, 8.00002f)
            curveTo(2.46448f, 8.25594f, 2.56211f, 8.51186f, 2.75737f, 8.70713f)
            lineTo(7.00347f, 12.9527f)
            curveTo(7.39227f, 13.3414f, 8.0226f, 13.3414f, 8.41137f, 12.9526f)
            curveTo(8.79952f, 12.5645f, 8.80026f, 11.9354f, 8.41303f, 11.5463f)
            lineTo(5.87869f, 9.00002f)
            lineTo(15.2652f, 9.00002f)
            curveTo(17.1982f, 9.00002f, 20.2652f, 10.9807f, 20.2652f, 14f)
            curveTo(20.2652f, 17.0193f, 17.1982f, 19.0199f, 15.2652f, 19.0199f)
            // The bottom edge ends in a half-round cap of radius about 0.99, centred at (11.63,
            // 20.01) between y 19.02 and 21.
            lineTo(11.6269f, 19.0199f)
            curveTo(11.0801f, 19.0199f, 10.6368f, 19.4632f, 10.6368f, 20.0099f)
            curveTo(10.6368f, 20.5567f, 11.0801f, 21f, 11.6269f, 21f)
            lineTo(15.5f, 21f)
            curveTo(19.366f, 21f, 22.5f, 17.866f, 22.5f, 14f)
            curveTo(22.5f, 10.134f, 19.366f, 7.00002f, 15.5f, 7.00002f)
            close()
        }
    }.build()

    val ArrowForward: ImageVector = ImageVector.Builder(
        name = "CozArrowForward",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        // This is the ArrowBack contour mirrored about x = 12: each x is 24 minus the matching x
        // there (15.5 becomes 8.50011, 22.5 becomes 1.50011), while every y is unchanged. Changing
        // one arrow therefore needs the mirrored change in the other to keep the pair symmetric.
        path(fill = SolidColor(Color.Black), fillAlpha = 1f, strokeAlpha = 1f) {
            moveTo(8.50011f, 7.00002f)
            lineTo(18.1214f, 7.00002f)
            lineTo(15.5862f, 4.4648f)
            curveTo(15.1957f, 4.07428f, 15.1957f, 3.44113f, 15.5862f, 3.05061f)
            curveTo(15.9767f, 2.66009f, 16.6099f, 2.66009f, 17.0004f, 3.05061f)
            lineTo(21.2428f, 7.29291f)
            curveTo(21.438f, 7.48817f, 21.5356f, 7.7441f, 21.5356f, 8.00002f)
            curveTo(21.5356f, 8.25594f, 21.438f, 8.51186f, 21.2428f, 8.70713f)
            lineTo(16.9967f, 12.9527f)
            curveTo(16.6079f, 13.3414f, 15.9775f, 13.3414f, 15.5887f, 12.9526f)
            curveTo(15.2006f, 12.5645f, 15.1999f, 11.9354f, 15.5871f, 11.5463f)
            lineTo(18.1214f, 9.00002f)
            lineTo(8.73495f, 9.00002f)
            curveTo(6.80195f, 9.00002f, 3.73495f, 10.9807f, 3.73495f, 14f)
            curveTo(3.73495f, 17.0193f, 6.80195f, 19.0199f, 8.73495f, 19.0199f)
            lineTo(12.3733f, 19.0199f)
            curveTo(12.92f, 19.0199f, 13.3633f, 19.4632f, 13.3633f, 20.0099f)
            curveTo(13.3633f, 20.5567f, 12.92f, 21f, 12.3733f, 21f)
            lineTo(8.50011f, 21f)
            curveTo(4.63412f, 21f, 1.50011f, 17.866f, 1.50011f, 14f)
            curveTo(1.50011f, 10.134f, 4.63412f, 7.00002f, 8.50011f, 7.00002f)
            close()
        }
    }.build()
}
