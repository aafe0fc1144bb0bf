/*
 * Mutable bean for a reward result: whether the user was rewarded, the reward name, a float amount
 * and a task id. Each has a plain getter and setter, and the fields stay false, null, 0.0f and
 * null until set.
 */
package com.teldetro.adv;

public class Reward {

    /**
     * 用户是否已经被奖励
     */
    private boolean isSuccess;

    /**
     * 奖励名称
     */
    private String name;

    /**
     * 奖励数量
     */
    private float amount;

    /**
     * 奖励id
     */
    private String taskId;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
