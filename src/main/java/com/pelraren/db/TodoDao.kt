package com.pelraren.db

interface TodoDao {

    fun getAll(): List<TodoDbItem>

    fun getTodosCount(): Int

    fun insertAll(todos: List<TodoDbItem>)

    fun deleteAll()

    fun replaceAll(todos: List<TodoDbItem>) {
        deleteAll()
        insertAll(todos)
    }
}
