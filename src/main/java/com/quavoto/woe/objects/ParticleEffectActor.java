/*
 * Wraps a pooled particle effect from EffectManager as a stage actor. The effect is drawn through
 * the actor's own transform, so position, rotation and scale apply to the whole effect. Each tick
 * the effect is kept at its local origin and advanced by dT. Once it completes, the actor removes
 * itself, and remove returns the effect to its pool.
 */
package com.quavoto.woe.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.quavoto.woe.managers.EffectManager;

public class ParticleEffectActor extends GameActor {
    private ParticleEffectPool.PooledEffect effect;
    private Matrix4 effectTransformMatrix, oldTransformMatrix;
    /**
     * Starts true and nothing here clears it, so getEffectTransformMatrix refills the matrix from
     * the current position, rotation and scale on every request.
     */
    private boolean isMatrixNeedUpdate = true;

    /**
     * This constructor sets only the scale; the actor keeps its default position until moved.
     */
    public ParticleEffectActor(String effectId, float scale) {
        effect = EffectManager.createEffect(effectId);
        setScale(scale);
    }

    public ParticleEffectActor(String effectId, float x, float y) {
        effect = EffectManager.createEffect(effectId);
        setPosition(x, y);
    }

    private void invalidateMatrix()
    {
        isMatrixNeedUpdate = true;
    }

    /**
     * One Matrix4 is reused across draws, while a new Vector3 and Quaternion are still built on
     * each refill.
     */
    private Matrix4 getEffectTransformMatrix() {
        if (isMatrixNeedUpdate || effectTransformMatrix == null) {
            if (effectTransformMatrix == null) effectTransformMatrix = new Matrix4();
            // Translate, then rotate about Z (the quaternion takes degrees), then scale.
            effectTransformMatrix.set(new Vector3(getX(), getY(), 0),
                    new Quaternion(Vector3.Z, getRotation()),
                    new Vector3(getScaleX(), getScaleY(), 1f));
        }
        return effectTransformMatrix;
    }

    @Override
    public void setScaleX(float scaleX)
    {
        super.setScaleX(scaleX);
        invalidateMatrix();
    }

    @Override
    public void setScaleY(float scaleY)
    {
        super.setScaleY(scaleY);
        invalidateMatrix();
    }

    @Override
    public void setScale(float scale)
    {
        super.setScale(scale);
        invalidateMatrix();
    }

    @Override
    public void setScale(float scaleX, float scaleY)
    {
        super.setScale(scaleX, scaleY);
        invalidateMatrix();
    }

    @Override
    public void setRotation(float degrees)
    {
        super.setRotation(degrees);
        invalidateMatrix();
    }

    @Override
    public boolean remove()
    {
        // The effect is freed only while the actor is attached to a stage, so a second remove
        // after detaching does not free it again.
        if (getStage() != null && effect != null) effect.free();
        return super.remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (effect != null)
        {
            // The batch's transform is copied and restored after drawing, so actors drawn
            // afterwards keep their own transform.
            if (oldTransformMatrix == null) oldTransformMatrix = new Matrix4();
            oldTransformMatrix.set(batch.getTransformMatrix());
            batch.setTransformMatrix(getEffectTransformMatrix());
            effect.draw(batch);
            batch.setTransformMatrix(oldTransformMatrix);
        }
    }

    @Override
    public void onTick(float dT)
    {
        if (effect != null)
        {
            // The emitter stays at the origin because the actor's offset comes from the transform
            // in draw; moving the effect too would apply it twice.
            effect.setPosition(0, 0);
            effect.update(dT);
            // Removing the actor here also frees the pooled effect through remove.
            if (effect.isComplete())
                this.remove();
        }
    }
}
