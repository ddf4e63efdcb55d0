/*
 * Advances fluid particles one step at a time with smoothed-particle hydrodynamics. update first
 * sums each particle's density from neighbours within smoothingRadius and turns it into pressure.
 * It then accumulates pressure, viscosity and gravity forces, and finally integrates velocity and
 * position while clamping particles inside the given bounds. The passes must run in this order
 * because the force pass reads every neighbour's density and pressure from the first pass. The
 * kernel constants depend only on smoothingRadius and are fixed at construction, while
 * applyForceAt changes velocities directly between updates.
 */
package com.brimevo.ui.theme.enhanced

import kotlin.math.PI
import kotlin.math.pow

class SPHFluidSystem(
    val restDensity: Float = 1000f,
    val gasConstant: Float = 2000f,
    val viscosity: Float = 250f,
    val smoothingRadius: Float = 16f,
    val gravity: Vec2 = Vec2(0f, 500f)
) {
    /**
     * Public and mutable, so particles are added from outside, and each pass of update loops over
     * all of them.
     */
    val particles = mutableListOf<FluidParticle>()
    private val poly6Coeff: Float
    private val spikyGradCoeff: Float
    private val viscLaplaceCoeff: Float

    init {
        // Kernel normalisation constants: poly6, spiky gradient, viscosity Laplacian
        val h = smoothingRadius
        poly6Coeff = 315f / (64f * PI.toFloat() * h.toDouble().pow(9).toFloat())
        spikyGradCoeff = -45f / (PI.toFloat() * h.toDouble().pow(6).toFloat())
        viscLaplaceCoeff = 45f / (PI.toFloat() * h.toDouble().pow(6).toFloat())
    }

    fun update(dt: Float, bounds: PhysicsBounds) {
        for (pi in particles) {
            pi.density = 0f
            for (pj in particles) {
                val r = (pi.position - pj.position).length()
                if (r < smoothingRadius) {
                    val diff = smoothingRadius * smoothingRadius - r * r
                    pi.density += pi.mass * poly6Coeff * diff * diff * diff
                }
            }
            // Pressure turns negative when density is below restDensity, e.g. density 900 gives
            // 2000 × (900 − 1000) = −200000.
            pi.pressure = gasConstant * (pi.density - restDensity)
        }
        
        for (pi in particles) {
            var pressureForce = Vec2.ZERO
            var viscosityForce = Vec2.ZERO
            for (pj in particles) {
                if (pi === pj) continue
                val diff = pi.position - pj.position
                val r = diff.length()
                if (r > 0 && r < smoothingRadius) {
                    pressureForce += diff.normalized() * (-pj.mass * (pi.pressure + pj.pressure) / (2f * pj.density) * spikyGradCoeff * (smoothingRadius - r).toDouble().pow(2).toFloat())
                    viscosityForce += (pj.velocity - pi.velocity).normalized() * (viscosity * pj.mass * (pj.velocity - pi.velocity).length() / pj.density * viscLaplaceCoeff * (smoothingRadius - r))
                }
            }
            pi.force = pressureForce + viscosityForce + gravity * pi.density
        }
        
        for (p in particles) {
            // A particle with zero density is not moved, which avoids dividing its force by zero.
            if (p.density > 0) {
                p.velocity = p.velocity + (p.force / p.density * dt)
                p.position = p.position + p.velocity * dt
            }
            
            // Each wall check clamps the position to that edge and reverses the matching velocity
            // component at 30% of its speed.
            if (p.position.x < bounds.minX) { p.position = Vec2(bounds.minX, p.position.y); p.velocity = Vec2(-p.velocity.x * 0.3f, p.velocity.y) }
            if (p.position.x > bounds.maxX) { p.position = Vec2(bounds.maxX, p.position.y); p.velocity = Vec2(-p.velocity.x * 0.3f, p.velocity.y) }
            if (p.position.y < bounds.minY) { p.position = Vec2(p.position.x, bounds.minY); p.velocity = Vec2(p.velocity.x, -p.velocity.y * 0.3f) }
            if (p.position.y > bounds.maxY) { p.position = Vec2(p.position.x, bounds.maxY); p.velocity = Vec2(p.velocity.x, -p.velocity.y * 0.3f) }
        }
    }
    
    fun applyForceAt(position: Vec2, force: Vec2, radius: Float) {
        particles.forEach { p ->
            val dist = (p.position - position).length()
            if (dist < radius) {
                // The push falls off linearly with distance, e.g. at dist = radius / 4 the factor
                // is 0.75, and it reaches 0 at the edge.
                val factor = 1f - (dist / radius)
                p.velocity = p.velocity + force * factor
            }
        }
    }
}
