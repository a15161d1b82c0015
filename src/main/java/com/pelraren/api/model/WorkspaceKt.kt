package com.pelraren.api.model
