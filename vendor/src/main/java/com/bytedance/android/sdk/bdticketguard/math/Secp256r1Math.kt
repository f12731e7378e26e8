/*
 * Implements elliptic-curve arithmetic on the secp256r1 curve, with parameters read once from the
 * JDK's named-curve support into lazily initialised fields. Points are held in Jacobian
 * coordinates (X, Y, Z), which stand for the affine point (X/Z², Y/Z³), so additions and doublings
 * need no field inversion; a single inversion happens only when affine coordinates are read. The
 * Point-level methods add, double, negate and subtract check for infinity and then call raw
 * formula functions that write X, Y, Z into a three-element array. The scalar multipliers call
 * those raw functions directly in their loops. The raw functions encode infinity as an all-zero
 * triple, and Point.fromJacobian maps any Z of zero back to an infinite Point.
 */
package com.bytedance.android.sdk.bdticketguard.math

import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.interfaces.ECPublicKey
import java.security.spec.ECFieldFp
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec

/**
 * Optimized math utilities for secp256r1 curve using standard JDK.
 */
object Secp256r1Math {

    /**
     * Loaded on first use, and every other curve field derives from it, so the first access to p,
     * a, b, n or g triggers this lookup; an unsupported curve name surfaces here as a JDK
     * exception.
     */
    internal val ecSpec: ECParameterSpec by lazy {
        val ap = AlgorithmParameters.getInstance("EC")
        ap.init(ECGenParameterSpec("secp256r1"))
        ap.getParameterSpec(ECParameterSpec::class.java)
    }

    /**
     * The prime modulus of the field; the cast holds because secp256r1 is defined over a prime
     * field, and every field helper below reduces modulo this value.
     */
    private val p: BigInteger by lazy { (ecSpec.curve.field as ECFieldFp).p }
    private val a: BigInteger by lazy { ecSpec.curve.a.mod(p) } // -3 mod p
    private val b: BigInteger by lazy { ecSpec.curve.b.mod(p) }
    /**
     * Scalars are reduced modulo this order by modN before multiplication, so k and k + n give the
     * same point.
     */
    private val n: BigInteger by lazy { ecSpec.order }  // curve order
    /**
     * Built with fromAffine, so Z = 1 and the affine cache is already filled; multiplying the
     * generator therefore takes the mixed-addition path.
     */
    private val g: Point by lazy { 
        val gen = ecSpec.generator
        Point.fromAffine(gen.affineX, gen.affineY)
    }

    // ---------------- Modular helpers (Optimized) ----------------

    private fun mod(x: BigInteger): BigInteger {
        // BigInteger.mod returns a value in [0, p) for either sign of x, e.g. mod(-1) = p - 1;
        // callers use this after plain products that can approach p².
        var r = x.mod(p)
        if (r.signum() < 0) r = r.add(p)
        return r
    }

    /**
     * Expects both inputs already in [0, p): their sum is then below 2p, so one subtraction brings
     * it back into range, e.g. (p - 1) + 2 gives 1.
     */
    private fun modAdd(x: BigInteger, y: BigInteger): BigInteger {
        var sum = x.add(y)
        if (sum >= p) sum = sum.subtract(p)
        return sum
    }

    /**
     * Same precondition as modAdd: with x and y in [0, p) the difference lies in (-p, p), so
     * adding p once suffices, e.g. 2 - 5 gives p - 3.
     */
    private fun modSub(x: BigInteger, y: BigInteger): BigInteger {
        var diff = x.subtract(y)
        if (diff < BigInteger.ZERO) diff = diff.add(p)
        return diff
    }

    /**
     * Doubles by a left shift; for x in [0, p) the result is below 2p, so one conditional
     * subtraction reduces it.
     */
    private fun modDouble(x: BigInteger): BigInteger {
        var d = x.shiftLeft(1)
        if (d >= p) d = d.subtract(p)
        return d
    }

    /**
     * Reduces a scalar into [0, n); a negative k such as -1 becomes n - 1, which multiplies to the
     * negation of the point.
     */
    private fun modN(x: BigInteger): BigInteger {
        var r = x.mod(n)
        if (r.signum() < 0) r = r.add(n)
        return r
    }

    /**
     * BigInteger.modInverse throws ArithmeticException when x is zero modulo p; ensureAffine
     * rejects Z = 0 before calling this.
     */
    private fun inv(x: BigInteger): BigInteger = x.modInverse(p)

    /**
     * These accessors return the lazy curve values, so calling any of them also forces ecSpec to
     * load.
     */
    internal fun generator(): Point = g
    internal fun order(): BigInteger = n
    internal fun fieldP(): BigInteger = p

    // ---------------- Point representation (Jacobian) ----------------

    internal class Point private constructor(
        val X: BigInteger,
        val Y: BigInteger,
        val Z: BigInteger,
        private var cachedAffineX: BigInteger?,
        private var cachedAffineY: BigInteger?,
        val infinity: Boolean
    ) {

        companion object {
            /**
             * Uses Z = 0 with the infinity flag set, matching the all-zero triple the raw formulas
             * write for infinity.
             */
            val INF = Point(BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO, null, null, true)

            /**
             * With Z = 1 the Jacobian coordinates equal the affine ones, so the cache is filled at
             * once and reading affineX or affineY costs no inversion.
             */
            fun fromAffine(x: BigInteger, y: BigInteger): Point {
                return Point(x, y, BigInteger.ONE, x, y, false)
            }

            /**
             * A Z of zero marks the point infinite even when the flag is false, so all-zero
             * results from the raw formulas become infinite Points; affine coordinates stay
             * uncached until first read.
             */
            fun fromJacobian(X: BigInteger, Y: BigInteger, Z: BigInteger, infinity: Boolean = false): Point {
                return Point(X, Y, Z, null, null, infinity || Z == BigInteger.ZERO)
            }
        }

        /**
         * Converts to affine on the first read and reuses the cached values afterwards; throws
         * IllegalStateException for the point at infinity.
         */
        val affineX: BigInteger
            get() {
                ensureAffine()
                return cachedAffineX!!
            }

        val affineY: BigInteger
            get() {
                ensureAffine()
                return cachedAffineY!!
            }

        /** 是否为仿射点（Z = 1） */
        fun isAffineLike(): Boolean = !infinity && Z == BigInteger.ONE

        /**
         * One modular inversion yields both Z⁻² and Z⁻³. For example, Z = 2 gives affine x = X/4
         * and y = Y/8 modulo p. The results are cached inside the point, so later reads of either
         * coordinate skip this work.
         */
        private fun ensureAffine() {
            if (infinity) throw IllegalStateException("Point at infinity has no affine coordinates")
            // If the affine coordinates are already cached, use them.
            if (cachedAffineX != null && cachedAffineY != null) return
            
            if (Z == BigInteger.ZERO) throw IllegalStateException("Invalid Jacobian point (Z=0)")

            val zInv = Secp256r1Math.inv(Z)
            val zInv2 = Secp256r1Math.mod(zInv * zInv)
            val zInv3 = Secp256r1Math.mod(zInv2 * zInv)

            // Affine X = X / Z^2, Y = Y / Z^3
            cachedAffineX = Secp256r1Math.mod(X * zInv2)
            cachedAffineY = Secp256r1Math.mod(Y * zInv3)
        }
    }

    // ---------------- Point ops (Jacobian) ----------------

    internal fun negate(point: Point): Point {
        // Jacobian negation keeps X and Z and flips only Y; for Y = 0, p - 0 reduces back to 0.
        if (point.infinity) return point
        // (X, Y, Z) -> (X, -Y, Z)
        val newY = Secp256r1Math.mod(p - point.Y)
        return Point.fromJacobian(point.X, newY, point.Z)
    }

    /**
     * If either operand is infinite, the other is returned unchanged. Otherwise the cheaper mixed
     * formula is used whenever at least one side has Z = 1, with that side passed second. The
     * general formula is used only when neither side has Z = 1.
     */
    internal fun add(p1: Point, p2: Point): Point {
        if (p1.infinity) return p2
        if (p2.infinity) return p1
        
        // Dispatch based on types
        return if (p1.isAffineLike() && !p2.isAffineLike()) {
            jacobianAddMixed(p2, p1) // p2 + p1 (swap because mixed requires affine second)
        } else if (!p1.isAffineLike() && p2.isAffineLike()) {
            jacobianAddMixed(p1, p2)
        } else if (p1.isAffineLike() && p2.isAffineLike()) {
            jacobianAddMixed(p1, p2)
        } else {
            jacobianAdd(p1, p2)
        }
    }

    /**
     * Equal operands given to add also reach this same doubling formula through the H = 0, R = 0
     * case of the raw addition.
     */
    internal fun double(p1: Point): Point {
        return jacobianDouble(p1)
    }

    // --- Raw Jacobian Formulas (BigInteger) ---

    /**
     * Raw double for 3-element arrays [X, Y, Z]
     * Result is written to 'result' array.
     */
    private fun rawJacobianDouble(x1: BigInteger, y1: BigInteger, z1: BigInteger, result: Array<BigInteger>) {
        // Z = 0 is an infinite input, and Y = 0 is a point with a vertical tangent; both double to
        // infinity, written as the all-zero triple.
        if (z1 == BigInteger.ZERO || y1 == BigInteger.ZERO) {
            result[0] = BigInteger.ZERO
            result[1] = BigInteger.ZERO
            result[2] = BigInteger.ZERO // Infinity
            return
        }

        // With aa = Y², s = 4·X·Y², z2 = Z² and M = 3(X - Z²)(X + Z²), the result is X3 = M² - 2S,
        // Y3 = M(S - X3) - 8Y⁴ and Z3 = 2YZ. The modAdd and modSub calls rely on x1 and each
        // reduced value being in [0, p).
        val aa = (y1 * y1).mod(p)
        val s = (x1 * aa).shiftLeft(2).mod(p)
        val z2 = (z1 * z1).mod(p)
        // m = 3*(x1 + z2)*(x1 - z2)
        val m = (modAdd(x1, z2) * modSub(x1, z2) * BigInteger.valueOf(3)).mod(p)
        val x3 = modSub((m * m).mod(p), modDouble(s))
        // The three nested modDouble calls multiply Y⁴ by 8 while keeping each step in [0, p).
        val y3 = modSub((m * modSub(s, x3)).mod(p), modDouble(modDouble(modDouble((aa * aa).mod(p)))))
        val z3 = (modDouble(y1) * z1).mod(p)

        result[0] = x3
        result[1] = y3
        result[2] = z3
    }

    /**
     * Raw add for 3-element arrays [X, Y, Z]
     * Result is written to 'result' array.
     */
    private fun rawJacobianAdd(
        x1: BigInteger, y1: BigInteger, z1: BigInteger,
        x2: BigInteger, y2: BigInteger, z2: BigInteger,
        result: Array<BigInteger>
    ) {
        // An infinite operand makes the sum the other operand. This lets the scalar loops start
        // from an all-zero accumulator.
        if (z1 == BigInteger.ZERO) {
            result[0] = x2; result[1] = y2; result[2] = z2
            return
        }
        if (z2 == BigInteger.ZERO) {
            result[0] = x1; result[1] = y1; result[2] = z1
            return
        }

        // Brings both points to a common denominator: U1 = X1·Z2², U2 = X2·Z1², S1 = Y1·Z2³, S2 =
        // Y2·Z1³. H = U2 - U1 and R = S2 - S1 then compare the affine x and y values without any
        // inversion.
        val z1z1 = (z1 * z1).mod(p)
        val z2z2 = (z2 * z2).mod(p)
        val u1 = (x1 * z2z2).mod(p)
        val u2 = (x2 * z1z1).mod(p)
        val s1 = (y1 * z2z2 * z2).mod(p)
        val s2 = (y2 * z1z1 * z1).mod(p)

        val h = modSub(u2, u1)
        val r = modSub(s2, s1)

        // H = 0 means equal affine x. If R is also 0, the points are the same and must go through
        // doubling, because this formula would give Z3 = 0. If R is not 0, Q = -P and the sum is
        // infinity.
        if (h == BigInteger.ZERO) {
            if (r == BigInteger.ZERO) {
                // Point doubling
                rawJacobianDouble(x1, y1, z1, result)
                return
            } else {
                // Point at infinity
                result[0] = BigInteger.ZERO; result[1] = BigInteger.ZERO; result[2] = BigInteger.ZERO
                return
            }
        }

        // Result: X3 = R² - H³ - 2·U1·H², Y3 = R(U1·H² - X3) - S1·H³, Z3 = H·Z1·Z2.
        val h2 = (h * h).mod(p)
        val h3 = (h2 * h).mod(p)
        val u1h2 = (u1 * h2).mod(p)

        val x3 = modSub(modSub((r * r).mod(p), h3), modDouble(u1h2))
        val y3 = modSub((r * modSub(u1h2, x3)).mod(p), (s1 * h3).mod(p))

        val z3 = (h * z1 * z2).mod(p)

        result[0] = x3
        result[1] = y3
        result[2] = z3
    }

    /**
     * Raw mixed add (P + Q) where Q is affine (z2 = 1) for 3-element arrays [X, Y, Z]
     * Result is written to 'result' array.
     */
    private fun rawJacobianAddMixed(
        x1: BigInteger, y1: BigInteger, z1: BigInteger, // P (Jacobian)
        x2: BigInteger, y2: BigInteger,                 // Q (Affine)
        result: Array<BigInteger>
    ) {
        // With P infinite the sum is Q itself, returned with Z = 1.
        if (z1 == BigInteger.ZERO) {
            result[0] = x2; result[1] = y2; result[2] = BigInteger.ONE
            return
        }

        // Since Z2 = 1, U1 reduces to x1 and S1 to y1, which saves the Z2² and Z2³ products. The
        // rest mirrors rawJacobianAdd, with Z3 = H·Z1.
        val z1z1 = (z1 * z1).mod(p)
        val u2 = (x2 * z1z1).mod(p)       // U2 = x2 * z1^2
        val s2 = (y2 * z1z1 * z1).mod(p)  // S2 = y2 * z1^3

        val h = modSub(u2, x1)
        val r = modSub(s2, y1)

        // Same case split as rawJacobianAdd: the same point is doubled, and the opposite point
        // gives the all-zero infinity.
        if (h == BigInteger.ZERO) {
            if (r == BigInteger.ZERO) {
                rawJacobianDouble(x1, y1, z1, result)
                return
            } else {
                result[0] = BigInteger.ZERO; result[1] = BigInteger.ZERO; result[2] = BigInteger.ZERO
                return
            }
        }

        val h2 = (h * h).mod(p)
        val h3 = (h2 * h).mod(p)
        val u1h2 = (x1 * h2).mod(p) // U1 = x1

        val x3 = modSub(modSub((r * r).mod(p), h3), modDouble(u1h2))
        val y3 = modSub((r * modSub(u1h2, x3)).mod(p), (y1 * h3).mod(p))

        val z3 = (h * z1).mod(p)

        result[0] = x3
        result[1] = y3
        result[2] = z3
    }

    // --- Point Wrapper Methods (High Level) ---

    private fun jacobianDouble(P: Point): Point {
        if (P.infinity) return P
        // Each wrapper allocates its own output array and builds a new Point from it, so no Point
        // is modified.
        val res = Array(3) { BigInteger.ZERO }
        rawJacobianDouble(P.X, P.Y, P.Z, res)
        return Point.fromJacobian(res[0], res[1], res[2])
    }

    private fun jacobianAdd(P: Point, Q: Point): Point {
        if (P.infinity) return Q
        if (Q.infinity) return P
        val res = Array(3) { BigInteger.ZERO }
        rawJacobianAdd(P.X, P.Y, P.Z, Q.X, Q.Y, Q.Z, res)
        return Point.fromJacobian(res[0], res[1], res[2])
    }

    private fun jacobianAddMixed(P: Point, Q: Point): Point {
        if (P.infinity) return Q
        if (Q.infinity) return P
        
        // Q must be affine
        if (!Q.isAffineLike()) {
            // add always passes a Z = 1 operand as Q, so calls coming from add do not reach this
            // throw.
            throw IllegalArgumentException("Mixed addition requires p2 to be affine-like (Z=1)")
        }

        val res = Array(3) { BigInteger.ZERO }
        // Q is affine, so Q.X, Q.Y are x2, y2
        rawJacobianAddMixed(P.X, P.Y, P.Z, Q.X, Q.Y, res)
        return Point.fromJacobian(res[0], res[1], res[2])
    }

    // ---------------- Scalar multiply (Optimized) ----------------

    /**
     * Performs Scalar Multiplication using NAF (Non-Adjacent Form).
     */
    internal fun multiply(k: BigInteger, p1: Point): Point {
        // An infinite point returns itself. k is then reduced modulo n, so k = 0 or any multiple
        // of n yields INF.
        if (p1.infinity) return p1
        val kk = modN(k)
        if (kk == BigInteger.ZERO) return Point.INF

        // 1. Generate NAF
        // NAF digits: {-1, 0, 1}
        val naf = IntArray(kk.bitLength() + 1)
        // A NAF can be one digit longer than the binary form: 7 is 111 in binary but 8 - 1 in NAF,
        // hence bitLength + 1 slots. len counts the digits written, least significant first.
        var len = 0
        var curr = kk

        // NAF algorithm
        while (curr.signum() != 0) {
            // For odd curr the digit is 1 when curr ≡ 1 mod 4 and -1 when curr ≡ 3 mod 4.
            // Subtracting the digit makes curr divisible by 4, so the next digit is 0 and no two
            // nonzero digits are adjacent. For k = 7 the digits from low to high are -1, 0, 0, 1.
            if (curr.testBit(0)) {
                // curr is odd
                // Determine digit: if bit 1 is 1, digit is -1 (bits: ...11)
                // if bit 1 is 0, digit is 1 (bits: ...01)
                val zi = if (curr.and(BigInteger.valueOf(3)).toInt() == 1) 1 else -1
                naf[len] = zi
                len++
                curr = curr.subtract(BigInteger.valueOf(zi.toLong()))
            } else {
                naf[len] = 0
                len++
            }
            curr = curr.shiftRight(1)
        }

        // 2. Precompute points (only mixed adds needed if P is affine)
        val isAffine = p1.isAffineLike()
        // The point's coordinates are used as given. -P shares X and Z, so only the negated Y is
        // computed, once, before the loop.
        val P_X = p1.X
        val P_Y = p1.Y
        val P_Z = p1.Z
        
        // -P needed for -1 digits
        val P_neg_Y = Secp256r1Math.mod(p - p1.Y)

        // 3. Main Loop (Double-and-Add with NAF)
        val out = Array(3) { BigInteger.ZERO }
        
        // Initialize result with infinity
        var resX = BigInteger.ZERO
        // The all-zero accumulator is infinity: doubling keeps it infinite, and the first addition
        // sets it to ±P through the Z = 0 branches of the raw functions.
        var resY = BigInteger.ZERO
        var resZ = BigInteger.ZERO

        // Digits are read from the most significant down: double, then add P or -P. For k = 7 the
        // accumulator goes P, 2P, 4P, 8P, then 8P - P = 7P.
        for (i in len - 1 downTo 0) {
            // Double
            rawJacobianDouble(resX, resY, resZ, out)
            resX = out[0]; resY = out[1]; resZ = out[2]

            when (naf[i]) {
                1 -> {
                    // Add P
                    if (isAffine) {
                        rawJacobianAddMixed(resX, resY, resZ, P_X, P_Y, out)
                    } else {
                        rawJacobianAdd(resX, resY, resZ, P_X, P_Y, P_Z, out)
                    }
                    resX = out[0]; resY = out[1]; resZ = out[2]
                }
                -1 -> {
                    // Add -P
                    if (isAffine) {
                        rawJacobianAddMixed(resX, resY, resZ, P_X, P_neg_Y, out)
                    } else {
                        // -P is also Jacobian with Z from P
                        rawJacobianAdd(resX, resY, resZ, P_X, P_neg_Y, P_Z, out)
                    }
                    resX = out[0]; resY = out[1]; resZ = out[2]
                }
            }
        }

        // If Z ended at zero, fromJacobian marks the result infinite.
        return Point.fromJacobian(resX, resY, resZ)
    }

    /**
     * Shamir's Trick: k1 * P1 + k2 * P2
     * Implementation using Jacobian coordinates and interleaved binary scalars.
     */
    internal fun multiplyTwo(k1: BigInteger, p1: Point, k2: BigInteger, p2: Point): Point {
        // An infinite point, or a scalar that is zero modulo n, reduces the call to a single
        // multiply.
        if (p1.infinity) return multiply(k2, p2)
        if (p2.infinity) return multiply(k1, p1)

        val s1 = modN(k1)
        val s2 = modN(k2)
        if (s1 == BigInteger.ZERO) return multiply(s2, p2)
        if (s2 == BigInteger.ZERO) return multiply(s1, p1)

        // Precompute P1 + P2
        // Using Raw Jacobian operations for efficiency
        val p1X = p1.X; val p1Y = p1.Y; val p1Z = p1.Z
        val p2X = p2.X; val p2Y = p2.Y; val p2Z = p2.Z
        
        // P1 + P2 is computed once. If P1 = P2 the raw add doubles; if P1 = -P2 the sum is the
        // all-zero triple, and adding it later through rawJacobianAdd leaves the accumulator
        // unchanged.
        val sumPoint = Array(3) { BigInteger.ZERO }
        rawJacobianAdd(p1X, p1Y, p1Z, p2X, p2Y, p2Z, sumPoint)
        // sumPoint now contains P1 + P2 in Jacobian

        // Main Loop
        // We use one pass over the bits of max(k1, k2)
        val isP1Affine = p1.isAffineLike()
        val isP2Affine = p2.isAffineLike()
        
        // One shared loop covers the longer scalar's bit length; the shorter scalar simply has
        // zero bits at the top.
        val maxLen = Math.max(s1.bitLength(), s2.bitLength())
        
        // Accumulator
        var resX = BigInteger.ZERO
        var resY = BigInteger.ZERO
        var resZ = BigInteger.ZERO
        
        val out = Array(3) { BigInteger.ZERO }

        // Iterate bits from MSB to LSB
        for (i in maxLen - 1 downTo 0) {
            // Double
            rawJacobianDouble(resX, resY, resZ, out)
            resX = out[0]; resY = out[1]; resZ = out[2] 

            val bit1 = s1.testBit(i)
            val bit2 = s2.testBit(i)

            // Each bit position doubles once, then adds P1 + P2, P1 or P2, depending on which
            // scalars have that bit set. For s1 = 5 (101) and s2 = 3 (011): P1, then 2P1 + P2,
            // then 4P1 + 2P2 + (P1 + P2) = 5P1 + 3P2.
            if (bit1 && bit2) {
                // Add (P1 + P2)
                rawJacobianAdd(resX, resY, resZ, sumPoint[0], sumPoint[1], sumPoint[2], out)
                resX = out[0]; resY = out[1]; resZ = out[2]
            } else if (bit1) {
                // Add P1
                if (isP1Affine) {
                    rawJacobianAddMixed(resX, resY, resZ, p1X, p1Y, out)
                } else {
                    rawJacobianAdd(resX, resY, resZ, p1X, p1Y, p1Z, out)
                }
                resX = out[0]; resY = out[1]; resZ = out[2]
            } else if (bit2) {
                // Add P2
                if (isP2Affine) {
                    rawJacobianAddMixed(resX, resY, resZ, p2X, p2Y, out)
                } else {
                    rawJacobianAdd(resX, resY, resZ, p2X, p2Y, p2Z, out)
                }
                resX = out[0]; resY = out[1]; resZ = out[2]
            }
        }

        return Point.fromJacobian(resX, resY, resZ)
    }

    internal fun subtract(p1: Point, p2: Point): Point {
        // Subtraction is addition of the Y-negated point, so it takes the same dispatch in add.
        return add(p1, negate(p2))
    }

    // ---------------- Decompression ----------------

    internal fun decompressPoint(x: BigInteger, yOdd: Boolean): Point {
        // x is reduced into [0, p) first. The right-hand side x³ - 3x + b is built from unreduced
        // products, then reduced once.
        val xx = mod(x)
        // y^2 = x^3 + a x + b (a = -3)
        val xCubed = xx.multiply(xx).multiply(xx)
        val rhs = xCubed.add(a.multiply(xx)).add(b)
        val rhsM = mod(rhs)

        // secp256r1 has p % 4 == 3, so sqrt(a) = a^((p+1)/4)
        val exp = p.add(BigInteger.ONE).shiftRight(2)
        // Candidate square root. If the right-hand side is not a square modulo p, this value
        // squared differs from it, which the check below detects.
        var y = rhsM.modPow(exp, p)

        // Check
        if (mod(y.multiply(y)) != rhsM) {
            // An x that is not on the curve returns INF instead of throwing, so callers must test
            // infinity on the result.
            return Point.INF
        }

        // Adjust parity
        val parity = y.testBit(0)
        // The two roots are y and p - y, which have opposite parity because p is odd; flipping
        // selects the root whose lowest bit matches yOdd.
        if (parity != yOdd) {
            y = mod(p.subtract(y))
        }
        // The result is affine with Z = 1, so it can be the second operand of mixed additions.
        return Point.fromAffine(xx, y)
    }

    // ---------------- Public key conversion ----------------

    internal fun toPublicKey(point: Point, spec: ECParameterSpec = ecSpec): ECPublicKey {
        // Infinity is rejected. Reading affineX and affineY performs the single inversion before
        // the point and curve spec go to the JDK's EC KeyFactory.
        if (point.infinity) throw IllegalArgumentException("Point at infinity cannot be converted to public key")
        val w = ECPoint(point.affineX, point.affineY)
        val keySpec = ECPublicKeySpec(w, spec)
        val keyFactory = KeyFactory.getInstance("EC")
        return keyFactory.generatePublic(keySpec) as ECPublicKey
    }
}
