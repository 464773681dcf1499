return {sum: data.a + data.b};
