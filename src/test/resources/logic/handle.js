if (data.id == 2) {
    throw new Error('无法处理：' + data.id);
}
