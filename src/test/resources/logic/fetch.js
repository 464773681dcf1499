var items = [];
for (var id = 1; id <= data.count; id++) {
    items.push({id: id});
}
return items;
